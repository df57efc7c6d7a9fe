/*
 * Wraps a private SharedPreferences file named "settings" and gives typed access to the dark-PDF
 * flag, which is false until it is set.
 */
package com.ixrivio.mcqsclass10sciencehindi.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SharedPref {
    private static final String IS_DARK_THEME_PDF = "isDarkThemePdf";
    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getIsDarkThemePdf() {
        // Returns false when the key was never written.
        return sharedPreferences.getBoolean(IS_DARK_THEME_PDF, false);
    }

    public void setIsDarkThemePdf(boolean isDarkThemePdf) {
        // apply saves in the background, while later reads in the process see the new value at
        // once.
        sharedPreferences.edit().putBoolean(IS_DARK_THEME_PDF, isDarkThemePdf).apply();
    }
}
