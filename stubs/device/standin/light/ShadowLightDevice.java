// Stand-in (test scope) for the LED light, a device that can't be had here: see README.md, stubs/.
package standin.light;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

/**
 * Stand-in radio for a remote device: an address of Lights has the light's name and type, takes a
 * GATT connection (answered on the main looper: connected, or status 133 and disconnected when
 * the light is not a reachable BLE light) and makes RFCOMM sockets to the light. Other addresses
 * are Robolectric's device.
 */
@Implements(BluetoothDevice.class)
public class ShadowLightDevice extends ShadowBluetoothDevice {

    private static final int GATT_ERROR = 133;

    @RealObject
    private BluetoothDevice realDevice;

    private Light light() {
        return Lights.get(realDevice.getAddress());
    }

    @Implementation
    @Override
    protected String getName() {
        Light light = light();
        return light != null ? light.name : super.getName();
    }

    @Implementation
    @Override
    protected int getType() {
        Light light = light();
        return light != null ? light.type : super.getType();
    }

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
        BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback);
        Light light = light();
        ShadowLightGatt shadow = Shadow.extract(gatt);
        shadow.light = light;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shadow.isClosed()) {
                return;
            }
            if (light != null && !light.isClassic() && light.reachable) {
                light.gatts.add(gatt);
                gatt.connect();
            } else {
                callback.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
        return gatt;
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ReflectionHelpers.setField(socket, "mDevice", realDevice);
        ShadowLightSocket shadow = Shadow.extract(socket);
        shadow.light = light();
        Lights.PENDING_SOCKETS.incrementAndGet();
        return socket;
    }
}
