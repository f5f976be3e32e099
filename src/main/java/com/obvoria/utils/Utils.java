/*
 * Static helpers for screens: one shuts auto-fill out of a whole window, and one tells whether a
 * string has any characters.
 */
package com.obvoria.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

public final class Utils {
    private Utils() {
    }

    /**
     * Keeps auto-fill away from every view of the screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void disableAutoFill(Activity activity) {
        // Set on the decor view, the flag also covers every descendant view.
        activity.getWindow().getDecorView()
                .setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
