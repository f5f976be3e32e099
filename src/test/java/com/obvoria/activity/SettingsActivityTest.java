/*
 * Robolectric tests of SettingsActivity: its bound views and up arrow, its error dialog, the
 * Bluetooth permission flow, and the printer chooser that saves through PreferenceManager. Helpers
 * open the screen through its full start-up, grant permissions and fake paired devices on the
 * shadow adapter, tap the printer field and pick a dialog item by its text. Later steps read state
 * that earlier ones left, such as the saved name or the last request, so step order within a test
 * matters.
 */
package com.obvoria.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.obvoria.R;
import com.obvoria.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * These stay in the order the screen requests them. The request check compares them position
     * by position, and answers are matched to permissions by index.
     */
    private static final String[] BLUETOOTH_PERMISSIONS = {Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN};

    private static SettingsActivity open() {
        // setup runs create, start, post-create and resume and then shows the window, so binding
        // and the permission request have already happened.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** The user granted the Bluetooth permissions, and these devices are paired. */
    private static void pair(String... names) {
        // With all four granted before open, the screen asks for nothing, as
        // grantedPermissionsAreNotAskedAgain checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_PERMISSIONS);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A HashSet has no fixed order, so dialog items are found by name or compared as sets,
        // never by position.
        HashSet<BluetoothDevice> devices = new HashSet<>();
        for (int i = 0; i < names.length; i++) {
            // The address ends in the index, so a first device gets 00:11:22:33:44:50 and a second
            // gets 00:11:22:33:44:51, under which a null-named device is listed. An eleventh name
            // would give a three-digit last part, which is not a valid address.
            BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:5" + i);
            shadowOf(device).setName(names[i]);
            devices.add(device);
        }
        shadowOf(adapter).setBondedDevices(devices);
    }

    /** Taps the printer field and returns the selection dialog. */
    private static AlertDialog tapPrinterField(SettingsActivity activity) {
        activity.tvInEditPrinterSettings.performClick();
        // This returns the latest dialog of the whole test, not necessarily one that this tap
        // showed. It is null only while no dialog has appeared yet.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(AlertDialog dialog, String name) {
        // indexOf compares with String.equals, so the items must be Strings to match. A name that
        // is not listed gives -1.
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(name));
    }

    @Test
    public void screenBindsItsViewsAndTheUpArrowCloses() {
        SettingsActivity activity = open();
        assertEquals("Settings", activity.mToolbar.getTitle().toString());
        assertSame(activity.tvInEditPrinterSettings, activity.findViewById(R.id.tvInEditPrinterSettings));
        assertSame(activity.tvInLayPrinterSettings, activity.findViewById(R.id.tvInLayPrinterSettings));
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS,
                activity.getWindow().getDecorView().getImportantForAutofill());

        // The up arrow has no id, so it is found as the toolbar view whose content description
        // equals the navigation description.
        ArrayList<View> upArrow = new ArrayList<>();
        activity.mToolbar.findViewsWithText(upArrow, activity.mToolbar.getNavigationContentDescription(),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        upArrow.get(0).performClick();
        assertTrue(activity.isFinishing());

        // A second bind gives a fresh Unbinder over the same fields. Unbinding nulls those fields,
        // and a second unbind throws because the bindings are already cleared.
        Unbinder unbinder = ButterKnife.bind(activity);
        unbinder.unbind();
        assertNull(activity.mToolbar);
        assertNull(activity.tvInLayPrinterSettings);
        assertNull(activity.tvInEditPrinterSettings);
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }

    @Test
    public void setupErrorShowsInADialog() {
        open().alertMessages.showCustomErrorMessage("No printer service");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No printer service", shadowOf(dialog).getMessage().toString());
        // The click posts the dismissal to the main looper, and idling runs it before the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openingAsksForBluetoothUntilAnsweredOrSentToAppSettings() {
        SettingsActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(BLUETOOTH_PERMISSIONS, request.requestedPermissions);

        // Denied, and Android would still ask: asked again.
        int[] denied = new int[BLUETOOTH_PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Flagging only BLUETOOTH_CONNECT is enough, because a denial counts as askable when any
        // denied permission still has the rationale flag.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT, true);
        activity.onRequestPermissionsResult(123, BLUETOOTH_PERMISSIONS, denied);
        // A different last request shows that the permissions were asked for again.
        assertNotSame(request, shadow.getLastRequestedPermission());
        // The queue is emptied so that the settings Intent read below is the first one left.
        while (shadow.getNextStartedActivity() != null) {
            // Drops the system's permission screens.
        }

        // Denied with "don't ask again": this app's page in the system settings opens.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT, false);
        request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(123, BLUETOOTH_PERMISSIONS, denied);
        assertSame(request, shadow.getLastRequestedPermission());
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", "com.obvoria", null), settings.getData());
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_PERMISSIONS);
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void choosingAPairedPrinterSavesItAndARefusedOneKeepsTheEarlierChoice() {
        pair("Receipt printer", "BPFS-200");
        SettingsActivity activity = open();
        AlertDialog dialog = tapPrinterField(activity);
        assertEquals("Bluetooth printer selection", shadowOf(dialog).getTitle().toString());
        assertEquals(new HashSet<>(Arrays.asList("Receipt printer", "BPFS-200")),
                new HashSet<>(Arrays.asList(shadowOf(dialog).getItems())));
        // Touching outside the chooser must not close it.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        // One choice updates three things: the field text, the saved name and the activity's
        // result code.
        choose(dialog, "Receipt printer");
        assertEquals("Receipt printer", activity.tvInEditPrinterSettings.getText().toString());
        assertEquals("Receipt printer", PreferenceManager.getSelectedPTRName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The second device is refused: a toast shows the printer error, and both the field and
        // the saved name keep the first choice.
        choose(tapPrinterField(activity), "BPFS-200");
        assertEquals(activity.getString(R.string.error_msg_printer), ShadowToast.getTextOfLatestToast());
        assertEquals("Receipt printer", activity.tvInEditPrinterSettings.getText().toString());
        assertEquals("Receipt printer", PreferenceManager.getSelectedPTRName());
    }

    @Test
    public void aPrinterWithNoNameIsListedByAddressAndRefused() {
        pair("Receipt printer", null);
        SettingsActivity activity = open();
        choose(tapPrinterField(activity), "Receipt printer");
        AlertDialog dialog = tapPrinterField(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The unnamed device, at index 1 in pair, appears under its address.
        choose(dialog, "00:11:22:33:44:51");
        assertEquals(activity.getString(R.string.error_msg_printer), ShadowToast.getTextOfLatestToast());
        assertEquals("Receipt printer", PreferenceManager.getSelectedPTRName());
    }

    @Test
    public void noPairedPrinterShowsAToastAndNoBluetoothShowsNothing() {
        pair();
        SettingsActivity activity = open();
        // Null means no dialog appeared at all, since none was shown earlier in this test.
        assertNull(tapPrinterField(activity));
        assertEquals("Device not found.", ShadowToast.getTextOfLatestToast());

        // With Bluetooth unsupported, Robolectric gives no default adapter, so there is no list to
        // show and, unlike the empty case, no toast.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // The toasts are cleared so that a null latest toast proves this tap showed none.
        ShadowToast.reset();
        assertNull(tapPrinterField(activity));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void savedPrinterShowsWhenSettingsReopensAndAnEmptyOneLeavesItBlank() {
        pair("Receipt printer");
        SettingsActivity first = open();
        choose(tapPrinterField(first), "Receipt printer");
        first.finish();
        assertEquals("Receipt printer", open().tvInEditPrinterSettings.getText().toString());

        PreferenceManager.putSelectedPTRName("");
        assertEquals("", open().tvInEditPrinterSettings.getText().toString());
    }
}
