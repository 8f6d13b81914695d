/*
 * Sets up the home screen. The toolbar becomes the action bar, so top_menu's items show on it, and
 * every selected item goes to a fresh MenuActions. Each creation starts one notification fetch.
 */
package com.jetmav.waec_boss.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.jetmav.waec_boss.R;

import app.material.download.MenuActions;
import app.material.download.NotificationFetcher;

/**
 * The home screen. Its toolbar is the action bar, whose options menu goes to MenuActions, and its
 * start fetches the server notifications.
 */
public class TopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        // Must follow setContentView, because findViewById needs the inflated layout.
        // MenuActionsTest selects the menu items on this toolbar.
        setSupportActionBar(findViewById(R.id.toolbar));
        // Runs on every onCreate, including recreation after a configuration change, so the fetch
        // repeats then.
        new NotificationFetcher(this).fetchNotifications();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new MenuActions().handleMenuItem(this, item);
        // Returns true for every item, handled or not, so the framework does no further processing
        // of any item.
        return true;
    }
}
