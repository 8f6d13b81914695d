/*
 * Holds one slot, calculator_container, which the Calculator button fills with a new
 * CalculatorFragment and closeCalculator empties. Because it uses replace, a second tap swaps in a
 * fresh fragment instead of stacking another.
 */
package com.jetmav.waec_boss.activities.study_material;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jetmav.waec_boss.R;

import app.study.calculator.CalculatorFragment;

/** Its Calculator button shows CalculatorFragment, whose exit button calls closeCalculator. */
public class CBT extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbt);
        findViewById(R.id.calculator_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() is applied later on the main thread, so the fragment is not there when
                // onClick returns. The tests idle the looper for that.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.calculator_container, new CalculatorFragment()).commit();
            }
        });
    }

    public void closeCalculator() {
        // Expects a fragment in the container. With none, findFragmentById gives null, and that
        // null is handed to remove.
        getSupportFragmentManager().beginTransaction()
                .remove(getSupportFragmentManager().findFragmentById(R.id.calculator_container)).commit();
    }
}
