/*
 * Lets the user pick a Bluetooth printer and remembers its name in preferences. onCreate binds the
 * views with ButterKnife, then sets up the toolbar, then runs initView. initView asks for
 * Bluetooth permissions, makes the printer field open a chooser of the printer connections the
 * ESC/POS library reports, and fills the field with any saved name. Picking a device stores the
 * connection in selectedDevice for this activity instance, shows and saves its name, and sets
 * RESULT_OK. Permission results are passed on to RuntimePermissionHandler, and mPermissionListener
 * handles what it reports for RC_PERMISSIONS_PERM.
 */
package com.obvoria.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.shaz.library.erp.RuntimePermissionHandler;
import com.shaz.library.erp.RuntimePermissionUtils;

import java.util.Objects;

public class SettingsActivity extends BaseActivity {
    /**
     * Created in onCreate before the try block, so every catch path in this class, including a
     * failed bind or init, has it available to show the error.
     */
    public AlertMessages alertMessages;
    /**
     * The only request code used here; requestBluetoothPermissions sends it and each listener
     * callback acts only when it matches.
     */
    private static final int RC_PERMISSIONS_PERM = 123;
    /**
     * From Android 12 (API 31, S) BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions.
     * requestBluetoothPermissions picks this list or PERMISSIONS_LIST by SDK level.
     */
    private static final String[] PERMISSIONS_ANDROID12_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN};

    /**
     * Below Android 12 only the legacy Bluetooth permissions are requested.
     */
    private static final String[] PERMISSIONS_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN};
    /**
     * Filled by ButterKnife.bind in onCreate, so these fields are null before that call and after
     * the binding is cleared.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvInLayPrinterSettings)
    TextInputLayout tvInLayPrinterSettings;
    @BindView(R.id.tvInEditPrinterSettings)
    TextInputEditText tvInEditPrinterSettings;


    /**
     * Null until a pick succeeds and lives only in memory; only the device name outlasts the
     * activity, through PreferenceManager.
     */
    private BluetoothConnection selectedDevice;

    /**
     * Must run after ButterKnife.bind, since it uses mToolbar; if no support action bar is set,
     * requireNonNull throws and onCreate's catch shows the message.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.settings));
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves the same as the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called once from onCreate, so permissions are asked again each time the activity is created;
     * any exception is shown instead of crashing.
     */
    private void initView() {
        try {
            // The autofill helper is called only on API 26 (O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(SettingsActivity.this);
            }
            requestBluetoothPermissions();

            tvInEditPrinterSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPrinterSelection(SettingsActivity.this);
                }
            });

            // Prefills the field from preferences, so the last saved printer shows even though
            // selectedDevice starts out null.
            if (Utils.isNotEmpty(PreferenceManager.getSelectedPTRName())) {
                tvInEditPrinterSettings.setText(PreferenceManager.getSelectedPTRName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than passing null on.
            alertMessages.showCustomErrorMessage("" +e.getMessage());
        }
    }

    public void requestBluetoothPermissions() {
        // Chooses the permission list by SDK level, so BLUETOOTH_CONNECT and BLUETOOTH_SCAN are
        // asked for only on API 31 and above.
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM, this, mPermissionListener, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    /**
     * Builds and shows the chooser. A null list shows nothing, and an empty list only shows a
     * toast; otherwise each row is a device name and a tap is handled in the listener below.
     */
    private void selectPrinterBluetoothDevice() {
        try {

            final BluetoothConnection[] bluetoothDevicesList = (new BluetoothPrintersConnections()).getList();

            if (bluetoothDevicesList != null) {
                if (bluetoothDevicesList.length == 0) {
                    Toast.makeText(this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // items runs parallel to bluetoothDevicesList, so a dialog index maps to the same
                // connection. Starting at -1 with pre-increment fills indexes 0 to length-1. A
                // device that reports no name is listed by its address.
                final String[] items = new String[bluetoothDevicesList.length];
                int i = -1;
                for (BluetoothConnection device : bluetoothDevicesList) {
                    String name = device.getDevice().getName();
                    items[++i] = name != null ? name : device.getDevice().getAddress();
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Bluetooth printer selection");
                alertDialog.setItems(
                        items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Index -1 clears the selection; any other index is a row in
                                // bluetoothDevicesList.
                                if (i == -1) {
                                    setSelectedDevice(SettingsActivity.this, null);
                                } else {
                                    // Names containing this text are refused, and so is a
                                    // device with no name, as only the name is saved. The
                                    // earlier selection, if any, is kept.
                                    if (bluetoothDevicesList[i].getDevice().getName() == null || items[i].contains("BPFS")) {
                                        Toast.makeText(SettingsActivity.this, R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                                    } else {
                                        setSelectedDevice(SettingsActivity.this, bluetoothDevicesList[i]);
                                    }
                                }
                                // Runs after either branch, so when a pick is refused but an
                                // earlier device is still held, that earlier name is written back
                                // to the field and preferences and RESULT_OK is set again.
                                if (getSelectedDevice(SettingsActivity.this) != null) {
                                    tvInEditPrinterSettings.setText(getSelectedDevice(SettingsActivity.this).getDevice().getName());
                                    PreferenceManager.putSelectedPTRName(getSelectedDevice(SettingsActivity.this).getDevice().getName());
                                    setResult(Activity.RESULT_OK);
                                }
                            }
                        }
                );

                AlertDialog alert = alertDialog.create();
                // Taps outside the dialog do not close it; choosing a row does.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" +e.getMessage());
        }
    }

    /**
     * These static helpers take the activity explicitly; the field's click listener uses
     * openPrinterSelection to open the chooser.
     */
    public static void openPrinterSelection(SettingsActivity activity) {
        activity.selectPrinterBluetoothDevice();
    }

    public static BluetoothConnection getSelectedDevice(SettingsActivity activity) {
        return activity.selectedDevice;
    }

    /**
     * Returns the value just stored, which is null when the selection is cleared.
     */
    public static BluetoothConnection setSelectedDevice(SettingsActivity activity, BluetoothConnection bluetoothDevice) {
        activity.selectedDevice = bluetoothDevice;
        return activity.selectedDevice;
    }


    /**
     * alertMessages is made first, then layout, binding, toolbar and view run in that order, since
     * each step uses what the one before it set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_settings);
            ButterKnife.bind(this);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" +e.getMessage());
        }
    }

    /**
     * Hands the result to RuntimePermissionHandler so it can report the outcome to
     * mPermissionListener; an exception there is only logged.
     */
    @Override

    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            RuntimePermissionHandler.onRequestPermissionsResult(this,
                    requestCode,
                    permissions,
                    grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On rationale the request goes ahead again without any explanation being shown, a user denial
     * asks again, and never-ask opens the app's settings screen; being allowed needs no action.
     */
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {


        @Override
        public void onAllowed(final int requestCode, @NonNull final String[] permissions) {
            switch (requestCode) {
                case RC_PERMISSIONS_PERM:


                    break;

            }
        }


        @Override
        public void onRationale(
                @NonNull final RuntimePermissionHandler.PermissionRequest permissionRequest,
                final Activity activity,
                final int requestCode,
                @NonNull final String[] permissions) {
            switch (requestCode) {
                case RC_PERMISSIONS_PERM:

                    // proceed re-issues the same request with the same code and permissions.
                    permissionRequest.proceed(activity,
                            requestCode,
                            permissions);
                    break;

            }
        }

        @Override
        public void onDenied(
                @NonNull final RuntimePermissionHandler.PermissionRequest permissionRequest,
                final Activity activity,
                final int requestCode,
                @NonNull final String[] permissions,
                @NonNull final int[] grantResults,
                final RuntimePermissionHandler.DENIED_REASON deniedReason) {
            switch (requestCode) {
                case RC_PERMISSIONS_PERM:
                    // Only a denial by the user is re-requested; other reasons fall out of the
                    // switch without any action.
                    if (deniedReason == RuntimePermissionHandler.DENIED_REASON.USER) {

                        permissionRequest.proceed(activity,
                                requestCode,
                                permissions);
                        break;
                    }


            }
        }

        @Override
        public void onNeverAsk(final int requestCode,
                               @NonNull final String[] permissions,
                               @NonNull final int[] grantResults) {
            switch (requestCode) {
                case RC_PERMISSIONS_PERM:

                    // The system will not show the dialog again, so the user is sent to the app
                    // settings page to grant the permission by hand.
                    RuntimePermissionUtils.openAppSettings(SettingsActivity.this);
                    break;

            }
        }
    };
}
