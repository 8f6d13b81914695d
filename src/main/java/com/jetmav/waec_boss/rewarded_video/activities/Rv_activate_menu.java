package com.jetmav.waec_boss.rewarded_video.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Where a wallet that is not activated goes: a plain screen with its title in the action bar. */
public class Rv_activate_menu extends AppCompatActivity {
}
