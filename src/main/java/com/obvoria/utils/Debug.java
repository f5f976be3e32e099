/*
 * Forwards error-level messages unchanged to Android's Log.e.
 */
package com.obvoria.utils;

import android.util.Log;

public final class Debug {
    private Debug() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
