/*
 * Stand-in for the BluetoothConnection of the com.dantsu.escposprinter ESC/POS printer library,
 * which no registry reached here serves. Written from SettingsActivity's calls: it holds one
 * Bluetooth device; no printing is done here.
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Holds only the device; the library's class also connects.
 */
public class BluetoothConnection {
    private final BluetoothDevice device;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
