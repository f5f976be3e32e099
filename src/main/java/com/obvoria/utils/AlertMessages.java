/*
 * Keeps the screen it was built with and shows error text there in a titled dialog. The OK button
 * has no listener, so tapping it only dismisses the dialog.
 */
package com.obvoria.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows messages to the user in dialogs over the given screen.
 */
public class AlertMessages {
    private final Activity activity;

    public AlertMessages(Activity activity) {
        this.activity = activity;
    }

    public void showCustomErrorMessage(String message) {
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
