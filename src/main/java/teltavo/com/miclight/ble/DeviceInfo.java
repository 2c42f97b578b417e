package teltavo.com.miclight.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * A light, known by its address. Two DeviceInfo with the same address are the same light, so a
 * found light and the stored one compare equal.
 */
public class DeviceInfo {

    private final String mac;
    private String name;
    // Shown selected in a list; not stored.
    private boolean check;

    public DeviceInfo(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Whether this is a classic (SPP) light, from the type the Bluetooth stack reports for the
     * address.
     */
    @SuppressLint("MissingPermission")
    public boolean isSpp() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInfo && mac.equals(((DeviceInfo) o).mac);
    }

    @Override
    public int hashCode() {
        return mac.hashCode();
    }
}
