/*
 * Drives the calculator in CBT by pressing its buttons in order and reading the display, edt1.
 * Each press idles the main looper, so the fragment transaction and the click's effects apply
 * before the next press. button0 to button9 enter digits, button10 enters a point and buttonC
 * clears.
 */
package app.study.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.jetmav.waec_boss.R;
import com.jetmav.waec_boss.activities.study_material.CBT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {
    CBT activity;

    @Before
    public void showCalculator() {
        activity = Robolectric.buildActivity(CBT.class).setup().get();
        // The calculator is not shown until this click, so every test starts with it open.
        click(R.id.calculator_button);
    }

    void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String display() {
        return ((EditText) activity.findViewById(R.id.edt1)).getText().toString();
    }

    @Test
    public void calculates() {
        click(R.id.button2, R.id.buttonadd, R.id.button3, R.id.buttoneql);
        // Results print as doubles, with ".0".
        assertEquals("5.0", display());
        click(R.id.buttonC, R.id.button9, R.id.buttonsqrt);
        // sqrt applies at once, with no = needed.
        assertEquals("3.0", display());
        click(R.id.buttonC, R.id.button5, R.id.buttondiv, R.id.button0, R.id.buttoneql);
        // Dividing by zero shows Infinity rather than an error.
        assertEquals("Infinity", display());
        click(R.id.buttonC, R.id.button1, R.id.button10, R.id.button10, R.id.button2);
        // The second point is ignored.
        assertEquals("1.2", display());
        click(R.id.buttonC, R.id.buttonadd);
        // An operator on an empty display leaves it empty.
        assertEquals("", display());
    }

    @Test
    public void pendingFlagsAndEntryRules() {
        click(R.id.button6, R.id.buttonadd, R.id.button3, R.id.buttonsub, R.id.button2, R.id.buttoneql);
        assertEquals("7.0", display());
        click(R.id.buttonC, R.id.button2, R.id.buttonadd, R.id.button9, R.id.buttonsqrt, R.id.buttoneql);
        // The square root of 9 becomes the second operand: 2 + 3 = 5.0.
        assertEquals("5.0", display());
        click(R.id.buttonC, R.id.button5, R.id.buttonadd, R.id.buttonC, R.id.button7, R.id.buttoneql);
        // C drops the pending addition, so = leaves the typed 7 as it is, with no ".0".
        assertEquals("7", display());
        click(R.id.buttonC, R.id.button4, R.id.buttonmul, R.id.buttoneql, R.id.button5, R.id.buttoneql);
        // = on an empty entry keeps the multiplication pending; then 5 = gives 4 × 5.
        assertEquals("20.0", display());
        click(R.id.buttonC, R.id.button2, R.id.buttonsub, R.id.button6, R.id.buttoneql, R.id.buttonsqrt);
        // 2 - 6 = gives -4.0, whose square root is NaN.
        assertEquals("NaN", display());
        click(R.id.buttonC, R.id.button10, R.id.button5, R.id.buttonadd, R.id.button10, R.id.button5, R.id.buttoneql);
        // A leading point gives .5, and 0.5 + 0.5 = 1.0.
        assertEquals("1.0", display());
    }

    @Test
    public void resultsTakeNoSecondPointAndNonNumbersAreNoEntry() {
        click(R.id.button9, R.id.buttonsqrt, R.id.button10);
        // 3.0 already holds a point, so another one is refused.
        assertEquals("3.0", display());
        click(R.id.buttonadd, R.id.button1, R.id.buttoneql, R.id.button10);
        // With no C, the result carries on: 3.0 + 1 = 4.0, and the point is again refused.
        assertEquals("4.0", display());
        click(R.id.buttonC, R.id.button2, R.id.buttonsub, R.id.button6, R.id.buttoneql, R.id.buttonsqrt, R.id.button5,
                R.id.buttonadd);
        // After NaN, typing 5 and pressing + leaves the display empty instead of computing.
        assertEquals("", display());
        click(R.id.button5, R.id.buttondiv, R.id.button0, R.id.buttoneql, R.id.button2, R.id.buttoneql);
        // The same happens after Infinity: 2 and = leave it empty.
        assertEquals("", display());
    }

    @Test
    public void closesAndShowsAgain() {
        click(R.id.exit_button);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.calculator_container));
        click(R.id.calculator_button);
        // The calculator can be shown again after its removal.
        assertNotNull(activity.findViewById(R.id.edt1));
    }
}
