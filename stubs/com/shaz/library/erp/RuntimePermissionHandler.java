/*
 * Stand-in for the RuntimePermissionHandler of the com.shaz.library.erp runtime-permission
 * library, which no registry reached here serves. Written from SettingsActivity's calls; it asks
 * Android itself (ContextCompat, ActivityCompat) and reports to the listener.
 */
package com.shaz.library.erp;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public final class RuntimePermissionHandler {
    public enum DENIED_REASON {USER}

    public interface PermissionListener {
        void onAllowed(int requestCode, @NonNull String[] permissions);

        void onRationale(@NonNull PermissionRequest permissionRequest, Activity activity,
                         int requestCode, @NonNull String[] permissions);

        void onDenied(@NonNull PermissionRequest permissionRequest, Activity activity, int requestCode,
                      @NonNull String[] permissions, @NonNull int[] grantResults, DENIED_REASON deniedReason);

        void onNeverAsk(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /** Asks the system for the permissions again. */
    public static final class PermissionRequest {
        public void proceed(Activity activity, int requestCode, String[] permissions) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** The listener of each request code, for the system's answer. */
    private static final Map<Integer, PermissionListener> LISTENERS = new HashMap<>();

    private RuntimePermissionHandler() {
    }

    public static void requestPermission(int requestCode, Activity activity, PermissionListener listener,
                                         String... permissions) {
        LISTENERS.put(requestCode, listener);
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (granted) {
            listener.onAllowed(requestCode, permissions);
        } else if (rationale) {
            listener.onRationale(new PermissionRequest(), activity, requestCode, permissions);
        } else {
            new PermissionRequest().proceed(activity, requestCode, permissions);
        }
    }

    /**
     * Reports the system's answer. A denied permission that Android still asks about is a denial
     * by the user; one that it no longer asks about ("don't ask again") goes to onNeverAsk. An
     * empty answer is a cancelled request and reports nothing.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        PermissionListener listener = LISTENERS.get(requestCode);
        if (listener == null || grantResults.length == 0) {
            return;
        }
        boolean denied = false;
        boolean askable = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                askable |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (!denied) {
            listener.onAllowed(requestCode, permissions);
        } else if (askable) {
            listener.onDenied(new PermissionRequest(), activity, requestCode, permissions, grantResults,
                    DENIED_REASON.USER);
        } else {
            listener.onNeverAsk(requestCode, permissions, grantResults);
        }
    }
}
