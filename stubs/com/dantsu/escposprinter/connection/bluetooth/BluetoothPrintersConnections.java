/*
 * Stand-in for the BluetoothPrintersConnections of the com.dantsu.escposprinter ESC/POS printer
 * library, which no registry reached here serves. Written from SettingsActivity's calls.
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothPrintersConnections {
    /**
     * One connection for each device paired with the default Bluetooth adapter, or null where the
     * device has no Bluetooth.
     */
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        // Keeps every paired device, while the library's version keeps only imaging-class devices.
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        BluetoothConnection[] connections = new BluetoothConnection[devices.size()];
        int i = 0;
        for (BluetoothDevice device : devices) {
            connections[i++] = new BluetoothConnection(device);
        }
        return connections;
    }
}
