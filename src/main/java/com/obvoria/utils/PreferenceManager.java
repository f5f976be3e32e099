/*
 * Keeps one static SharedPreferences handle, opened in private mode from the application context,
 * and saves or reads the chosen printer's name under a single key.
 */
package com.obvoria.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept in SharedPreferences. BaseActivity calls init before a screen
 * uses the other methods.
 */
public final class PreferenceManager {
    private static final String PREFERENCES = "obvoria_preferences";
    private static final String KEY_SELECTED_PTR_NAME = "selected_ptr_name";
    private static SharedPreferences preferences;

    private PreferenceManager() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void putSelectedPTRName(String name) {
        // apply writes to storage in the background, and reads in this process see the new value
        // at once.
        preferences.edit().putString(KEY_SELECTED_PTR_NAME, name).apply();
    }

    public static String getSelectedPTRName() {
        // When no name has been saved, this returns an empty string.
        return preferences.getString(KEY_SELECTED_PTR_NAME, "");
    }
}
