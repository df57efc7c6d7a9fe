package com.ixrivio.mcqsclass10sciencehindi.tools;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixrivio.mcqsclass10sciencehindi.R;

/**
 * Screen setup shared by the activities: theme, toolbar and navigation bar.
 */
public class Utilities {

    /**
     * Applies the app theme; call it before setContentView.
     */
    public static void getTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * Makes the toolbar the action bar with the given title and, when back is set, the up arrow
     * (reported to onOptionsItemSelected as android.R.id.home).
     */
    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, String title, boolean back) {
        // The toolbar must become the action bar before getSupportActionBar returns it.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(back);
        }
    }

    public static void setNavigation(Activity activity) {
        // Runs after setContentView, with the window already set up.
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }
}
