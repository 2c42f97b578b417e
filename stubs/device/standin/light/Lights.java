// Stand-in (test scope) for the LED light, a device that can't be had here: see README.md, stubs/.
package standin.light;

import android.bluetooth.BluetoothDevice;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the LED lights around the phone (real devices can't be had here): a registry of
 * Light objects that the stand-in radio shadows of this package consult. List them in
 * robolectric.properties: shadows=standin.light.ShadowLightAdapter,standin.light.ShadowLightScanner,
 * standin.light.ShadowLightDevice,standin.light.ShadowLightGatt,standin.light.ShadowLightSocket
 *
 * Like a radio, the lights answer later: scan results, discovery broadcasts and GATT answers are
 * posted on the main looper, so run it (idle()) before looking. The registry is static and outlives
 * a test: reset() it between tests.
 */
public final class Lights {

    /**
     * By address, in the order added (searches find them in this order).
     */
    private static final Map<String, Light> LIGHTS = new LinkedHashMap<>();
    /**
     * Sockets made but not yet connecting, and the threads that connect them (see idle()).
     */
    static final AtomicInteger PENDING_SOCKETS = new AtomicInteger();
    static final ConcurrentLinkedQueue<Thread> CONNECT_THREADS = new ConcurrentLinkedQueue<>();

    private Lights() {
    }

    /**
     * A BLE light that shows up in BLE scans and takes GATT connections.
     */
    public static Light addBle(String name, String address) {
        return add(new Light(name, address, BluetoothDevice.DEVICE_TYPE_LE));
    }

    /**
     * A classic light that shows up in classic discovery and takes RFCOMM (SPP) sockets.
     */
    public static Light addClassic(String name, String address) {
        return add(new Light(name, address, BluetoothDevice.DEVICE_TYPE_CLASSIC));
    }

    private static synchronized Light add(Light light) {
        LIGHTS.put(light.address, light);
        return light;
    }

    public static synchronized Light get(String address) {
        return LIGHTS.get(address);
    }

    static synchronized List<Light> all() {
        return new ArrayList<>(LIGHTS.values());
    }

    /**
     * No lights any more.
     */
    public static synchronized void reset() {
        LIGHTS.clear();
        PENDING_SOCKETS.set(0);
        CONNECT_THREADS.clear();
    }

    /**
     * Runs the main looper until the lights have answered: what was posted on it (scan results,
     * broadcasts, GATT answers) and socket connects. A socket connect blocks, so the app runs it
     * on a thread of its own: idle() waits (up to 5 s) until every socket made has started
     * connecting, joins those threads, then runs the main looper again for their answers. It does
     * not move the clock: a search's time-out needs ShadowLooper.idleFor.
     */
    public static void idle() {
        ShadowLooper.idleMainLooper();
        long end = System.currentTimeMillis() + 5000;
        try {
            while (PENDING_SOCKETS.get() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(1);
            }
            for (Thread thread; (thread = CONNECT_THREADS.poll()) != null; ) {
                if (thread != Thread.currentThread()) {
                    thread.join(5000);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
    }
}
