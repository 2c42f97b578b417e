// Stand-in (test scope) for the LED light, a device that can't be had here: see README.md, stubs/.
package standin.light;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.List;

/**
 * Stand-in radio for BLE scans: a started scan sees every BLE light of Lights, each result posted
 * on the main looper to the scan's callback while the scan runs. Filters are not applied.
 */
@Implements(BluetoothLeScanner.class)
public class ShadowLightScanner extends ShadowBluetoothLeScanner {

    @Implementation
    @Override
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        Handler main = new Handler(Looper.getMainLooper());
        for (Light light : Lights.all()) {
            if (!light.isClassic()) {
                main.post(() -> {
                    if (getScanCallbacks().contains(callback)) {
                        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(
                                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(light.address),
                                null, Light.RSSI, SystemClock.elapsedRealtimeNanos()));
                    }
                });
            }
        }
    }
}
