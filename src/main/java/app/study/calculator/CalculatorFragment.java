package app.study.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jetmav.waec_boss.R;
import com.jetmav.waec_boss.activities.study_material.CBT;

/**
 * A four-function calculator with square root that works on the text of one EditText. An operator
 * button first completes any pending operation, saves the entry (or that result) in firstOperand,
 * raises its pending flag and empties the display for the second entry. Equals reads that entry as
 * secondOperand.
 */
public class CalculatorFragment extends Fragment {

    Button zeroButton;
    Button oneButton;
    Button twoButton;
    Button threeButton;
    Button fourButton;
    Button fiveButton;
    Button sixButton;
    Button sevenButton;
    Button eightButton;
    Button nineButton;

    Button addButton;
    Button subtractButton;
    Button divideButton;
    Button squareRootButton;
    Button multiplyButton;
    Button decimalButton;
    Button clearButton;
    Button equalsButton;
    Button exitButton;

    EditText display;
    /**
     * Written by the operator buttons. Square root works on secondOperand, so the left operand of
     * a pending operation is kept.
     */
    float firstOperand;
    float secondOperand;
    /**
     * True once "." has been appended to the current entry, or the result that equals or square
     * root shows holds a point. It is reset by the operators, clear, and equals on an empty entry.
     */
    boolean decimalAdded;
    /**
     * Equals with a parsable entry, which each operator runs first, and clear reset these flags, so
     * at most one is raised. "6 + 3 - 2 =" gives 7.0.
     */
    boolean addPending;
    boolean subtractPending;
    boolean multiplyPending;
    boolean dividePending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_material_calculator, container, false);
        exitButton = view.findViewById(R.id.exit_button);
        zeroButton = view.findViewById(R.id.button0);
        oneButton = view.findViewById(R.id.button1);
        twoButton = view.findViewById(R.id.button2);
        threeButton = view.findViewById(R.id.button3);
        fourButton = view.findViewById(R.id.button4);
        fiveButton = view.findViewById(R.id.button5);
        sixButton = view.findViewById(R.id.button6);
        sevenButton = view.findViewById(R.id.button7);
        eightButton = view.findViewById(R.id.button8);
        nineButton = view.findViewById(R.id.button9);
        decimalButton = view.findViewById(R.id.button10);
        addButton = view.findViewById(R.id.buttonadd);
        subtractButton = view.findViewById(R.id.buttonsub);
        multiplyButton = view.findViewById(R.id.buttonmul);
        divideButton = view.findViewById(R.id.buttondiv);
        squareRootButton = view.findViewById(R.id.buttonsqrt);
        clearButton = view.findViewById(R.id.buttonC);
        equalsButton = view.findViewById(R.id.buttoneql);
        display = view.findViewById(R.id.edt1);

        // The result of getActivity() is cast to CBT, so any other host throws ClassCastException.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CBT) getActivity()).closeCalculator();
            }
        });

        // Digits are appended with no length limit, and leading zeros are kept.
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "1");
            }
        });

        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "2");
            }
        });

        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "3");
            }
        });

        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "4");
            }
        });

        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "5");
            }
        });

        sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "6");
            }
        });

        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "7");
            }
        });

        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "8");
            }
        });

        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "9");
            }
        });

        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setText(display.getText() + "0");
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (display == null) {
                    display.setText("");
                } else {
                    // An entry that Float.parseFloat can't read, such as "", "." or "NaN5", is
                    // never parsed. The display is still emptied, and any earlier pending flag
                    // stays raised.
                    if (entryIsNumber()) {
                        equalsButton.callOnClick();
                        // Float keeps about 7 significant digits, so "123456789" is stored as
                        // 1.23456792E8.
                        firstOperand = Float.parseFloat(display.getText()+"");
                        addPending =true;
                    }
                    display.setText(null);
                    decimalAdded=false;
                }
            }
        });

        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entryIsNumber()) {
                    equalsButton.callOnClick();
                    firstOperand = Float.parseFloat(display.getText()+"");
                    subtractPending =true;
                }
                display.setText(null);
                decimalAdded=false;
            }
        });

        multiplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryIsNumber()) {
                    equalsButton.callOnClick();
                    firstOperand = Float.parseFloat(display.getText()+"");
                    multiplyPending =true;
                }
                display.setText(null);
                decimalAdded=false;
            }
        });

        divideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryIsNumber()) {
                    equalsButton.callOnClick();
                    firstOperand = Float.parseFloat(display.getText()+"");
                    dividePending =true;
                }
                display.setText(null);
                decimalAdded=false;
            }
        });

        squareRootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entryIsNumber()) {
                    secondOperand = Float.parseFloat(display.getText()+"");
                    // The float is widened and Math.sqrt returns a double string. For example, "2"
                    // gives "1.4142135623730951" and "-4" gives "NaN".
                    display.setText(String.valueOf(Math.sqrt(secondOperand)));
                } else {
                    display.setText(null);
                }
                decimalAdded = display.getText().toString().contains(".");
            }
        });

        equalsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no flag raised, the entry is parsed but the display is left unchanged.
                if (entryIsNumber()) {
                    secondOperand = Float.parseFloat(display.getText()+"");
                    if (addPending) {
                        // The + operators run left to right, so the float sum is computed before
                        // the string concatenation. For example, 2 and 3 show "5.0".
                        display.setText(firstOperand + secondOperand+"");
                        addPending = false;
                    }
                    if (subtractPending) {
                        display.setText(firstOperand - secondOperand+"");
                        subtractPending = false;
                    }
                    if (multiplyPending) {
                        display.setText(firstOperand * secondOperand+"");
                        multiplyPending = false;
                    }
                    if (dividePending) {
                        // Float division never throws. 5/0 shows "Infinity", 0/0 shows "NaN", and
                        // 1/3 shows "0.33333334".
                        display.setText(firstOperand / secondOperand+"");
                        dividePending = false;
                    }
                    decimalAdded = display.getText().toString().contains(".");
                } else {
                    // An entry that can't be parsed keeps firstOperand and the pending flags, so a
                    // later entry and equals still completes the operation.
                    display.setText(null);
                    decimalAdded=false;
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text, the decimal guard and the pending flags are reset.
                display.setText("");
                decimalAdded = false;
                addPending = subtractPending = multiplyPending = dividePending = false;
            }
        });

        decimalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one point is allowed per entry until one of the resets listed on
                // decimalAdded runs.
                if (!decimalAdded) {
                    display.setText(display.getText() + ".");
                    decimalAdded = true;
                }
            }
        });

        return view;
    }

    /** True when Float.parseFloat reads the display, which a digit after "NaN" or "Infinity" stops. */
    boolean entryIsNumber() {
        try {
            Float.parseFloat(display.getText()+"");
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
