package teltavo.com.miclight;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;

import standin.light.Light;
import standin.light.Lights;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.ui.DIYFragment;
import teltavo.com.miclight.ui.HomeFragment2;
import teltavo.com.miclight.ui.MusicFragment;
import teltavo.com.miclight.ui.SettingFragment;
import teltavo.com.miclight.util.ConstantUtil;
import teltavo.com.miclight.util.SPUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /** Each tab shows its fragment alone; leaving Music pauses it (onTabUnSelect). */
    @Test
    public void tabsShowTheirFragmentsAndLeavingMusicPausesIt() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_music).performClick();
        View play = main.findViewById(R.id.img_play);
        play.performClick();
        assertTrue(play.isSelected());
        main.findViewById(R.id.tab_home).performClick();
        assertFalse(play.isSelected());
        int[] tabs = {R.id.tab_home, R.id.tab_diy, R.id.tab_music, R.id.tab_setting};
        Class<?>[] screens = {HomeFragment2.class, DIYFragment.class, MusicFragment.class, SettingFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idle the main looper so the tab's fragment transaction has run before the fragment
            // list is read.
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> shown = main.getSupportFragmentManager().getFragments();
            // Fragments from earlier tabs stay added but hidden, so only the visible one is kept
            // for the checks.
            shown.removeIf(Fragment::isHidden);
            assertEquals(1, shown.size());
            assertEquals(screens[i], shown.get(0).getClass());
        }
    }

    /** The shake switch is stored; while on, a shake flips the light and rewrites the record. */
    @Test
    public void shakeFlipsTheLightOnlyWhileSwitchedOn() {
        Light light = Lights.addBle("LED", "11:22:33:44:55:01");
        connect(new DeviceInfo(light.getAddress(), "LED"));
        // Writing the record first gives the light its first frame and makes it the record a shake
        // rewrites; the expected on and off frames come from that same record with onOff set to 1
        // and then 0.
        WriteConfig record = new WriteConfig.Builder().setColor(Color.RED).setLight(40).build();
        BluetoothUtils.getInstance().write(record);
        byte[] on = record.toFrame();
        record.onOff = 0;
        byte[] off = record.toFrame();
        record.onOff = 1;
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer has to exist before MainActivity starts, since the events below go to
        // this sensor's listeners.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_setting).performClick();
        View shakeSwitch = main.findViewById(R.id.ll_shake);
        shakeSwitch.performClick();
        assertTrue(main.findViewById(R.id.img_switch).isSelected());
        assertTrue((Boolean) SPUtils.get(main, "key_shark_on_off", false));

        // A reading 5 beyond gravity sends nothing; two readings 20 beyond give exactly one flip
        // to off; after one second of looper time, a single such reading flips the light back on.
        shake(sensors, 5);
        assertEquals(1, light.getFrames().size());
        shake(sensors, 20);
        shake(sensors, 20);
        assertFalse(ConstantUtil.DEVICE_ON_OFF);
        assertEquals(2, light.getFrames().size());
        assertArrayEquals(off, light.getFrames().get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shake(sensors, 20);
        assertTrue(ConstantUtil.DEVICE_ON_OFF);
        assertArrayEquals(on, light.getFrames().get(2));

        shakeSwitch.performClick();
        assertFalse((Boolean) SPUtils.get(main, "key_shark_on_off", true));
        // With the switch off, a strong shake neither changes the state nor adds a frame, so the
        // count stays at three.
        shake(sensors, 20);
        assertTrue(ConstantUtil.DEVICE_ON_OFF);
        assertEquals(3, light.getFrames().size());
    }

    /**
     * Sends one accelerometer event with x and y at zero and z at gravity plus the extra, for
     * example 9.80665 + 20 = 29.80665.
     */
    private static void shake(SensorManager sensors, float beyondGravity) {
        float[] values = {0, 0, SensorManager.GRAVITY_EARTH + beyondGravity};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(values).build());
    }
}
