// Stand-in (test scope) for the LED light, a device that can't be had here: see README.md, stubs/.
package standin.light;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for one real LED light (the device itself, which can't be had here). A BLE light
 * advertises to BLE scans and offers a GATT service 0000ffe0-.. with the writable characteristic
 * 0000ffe1-..; a classic light answers classic discovery and accepts an RFCOMM (SPP) socket.
 * Whatever reaches it is kept, one frame per write, in order. Made through Lights.addBle /
 * Lights.addClassic; the shadows in this package act for the radio between the app and it.
 */
public class Light {

    static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The signal strength it is seen with.
     */
    static final int RSSI = -60;

    final String name;
    final String address;
    final int type;
    volatile boolean reachable = true;
    final List<byte[]> frames = new CopyOnWriteArrayList<>();
    final List<BluetoothGatt> gatts = new CopyOnWriteArrayList<>();
    final List<ShadowLightSocket> sockets = new CopyOnWriteArrayList<>();

    Light(String name, String address, int type) {
        this.name = name;
        this.address = address;
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    boolean isClassic() {
        return type == BluetoothDevice.DEVICE_TYPE_CLASSIC;
    }

    /**
     * An unreachable light still shows up in searches, but every connection to it fails: a GATT
     * connect ends disconnected with status 133, a socket connect throws an IOException.
     */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * Every frame that reached the light, in order (a copy).
     */
    public List<byte[]> getFrames() {
        return new ArrayList<>(frames);
    }

    /**
     * Whether the app holds an open connection to it.
     */
    public boolean isConnected() {
        for (BluetoothGatt gatt : gatts) {
            ShadowLightGatt shadow = Shadow.extract(gatt);
            if (shadow.isConnected() && !shadow.isClosed()) {
                return true;
            }
        }
        for (ShadowLightSocket socket : sockets) {
            if (socket.isOpen()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The light goes away (switched off, out of range). Its GATT connections report the
     * disconnection (posted on the main looper, like the radio); its sockets break and the radio
     * broadcasts the end of the ACL link.
     */
    public void dropConnection() {
        for (BluetoothGatt gatt : gatts) {
            ShadowLightGatt shadow = Shadow.extract(gatt);
            if (shadow.isConnected()) {
                new Handler(Looper.getMainLooper()).post(shadow::drop);
            }
        }
        boolean linked = false;
        for (ShadowLightSocket socket : sockets) {
            linked |= socket.isOpen();
            socket.broken = true;
        }
        if (linked) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)));
        }
    }

    /**
     * The GATT service it offers.
     */
    BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }
}
