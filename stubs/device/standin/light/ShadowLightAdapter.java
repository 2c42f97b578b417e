// Stand-in (test scope) for the LED light, a device that can't be had here: see README.md, stubs/.
package standin.light;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Stand-in radio for classic discovery: while discovering, every classic light of Lights is
 * announced with an ACTION_FOUND broadcast (posted on the main looper). Everything else is
 * Robolectric's adapter.
 */
@Implements(BluetoothAdapter.class)
public class ShadowLightAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean startDiscovery() {
        boolean started = super.startDiscovery();
        Handler main = new Handler(Looper.getMainLooper());
        for (Light light : Lights.all()) {
            if (light.isClassic()) {
                main.post(() -> {
                    if (isDiscovering()) {
                        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(light.address);
                        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                                .putExtra(BluetoothDevice.EXTRA_NAME, light.name)
                                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) Light.RSSI));
                    }
                });
            }
        }
        return started;
    }
}
