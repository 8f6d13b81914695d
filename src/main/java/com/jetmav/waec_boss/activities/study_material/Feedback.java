package com.jetmav.waec_boss.activities.study_material;

import androidx.appcompat.app.AppCompatActivity;

/** A plain screen with its title in the action bar. */
public class Feedback extends AppCompatActivity {
}
