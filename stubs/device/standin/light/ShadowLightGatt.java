// Stand-in (test scope) for the LED light, a device that can't be had here: see README.md, stubs/.
package standin.light;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in radio for a GATT connection to a light: service discovery finds the light's service
 * (answered on the main looper), and a characteristic written while connected hands its value to
 * the light as one frame.
 */
@Implements(BluetoothGatt.class)
public class ShadowLightGatt extends ShadowBluetoothGatt {

    Light light;

    @Implementation
    @Override
    protected boolean discoverServices() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (light != null && isConnected()) {
                addDiscoverableService(light.service());
                super.discoverServices();
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (light == null || !isConnected() || !super.writeCharacteristic(characteristic)) {
            return false;
        }
        light.frames.add(characteristic.getValue().clone());
        return true;
    }

    /**
     * The light went away: the app is told the connection is down.
     */
    void drop() {
        disconnect();
    }
}
