package teltavo.com.miclight;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.light.Lights;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ble.IConnectCallback;
import teltavo.com.miclight.util.ConstantUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the permissions granted, the light on, and after each test its screens
 * destroyed (so none stays on the bus), the Bluetooth layer closed and the stand-in lights gone.
 * Statics outlive a test in Robolectric; storage does not.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
        ConstantUtil.DEVICE_ON_OFF = true;
    }

    @After
    public void tearDownApp() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        BluetoothUtils.getInstance().destroy();
        Lights.reset();
    }

    /** Connects the app to a stand-in light, as Settings does, and waits for the answer. */
    protected static void connect(DeviceInfo device) {
        BluetoothUtils.getInstance().connect(device, new IConnectCallback() {
            public void onConnectSuccess(String message) {
            }

            public void onConnectFailure(String message) {
            }
        });
        Lights.idle();
    }

    /** Starts the screen as Android would (create, start, resume, visible). */
    protected <T extends Activity> T start(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the screen that the given activity asked for last. */
    protected Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                activityClass(next.getComponent().getClassName()), next).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static Class<? extends Activity> activityClass(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
