/*
 * Stand-in for the RuntimePermissionUtils of the com.shaz.library.erp runtime-permission library,
 * which no registry reached here serves. Written from SettingsActivity's call.
 */
package com.shaz.library.erp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class RuntimePermissionUtils {
    private RuntimePermissionUtils() {
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    public static void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
