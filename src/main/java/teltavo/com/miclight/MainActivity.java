package teltavo.com.miclight;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.event.ColorListChangeEvent;
import teltavo.com.miclight.event.SharkItOffEvent;
import teltavo.com.miclight.ui.BaseActivity;
import teltavo.com.miclight.ui.DIYFragment;
import teltavo.com.miclight.ui.HomeFragment2;
import teltavo.com.miclight.ui.MusicFragment;
import teltavo.com.miclight.ui.SettingFragment;
import teltavo.com.miclight.util.ConstantUtil;
import teltavo.com.miclight.util.SPUtils;
import teltavo.com.miclight.util.ToastUtil;

/**
 * The main screen: four tabs (Home, DIY, Music, Settings) over one content frame, and the shake
 * switch that Settings turns on and off.
 */
public class MainActivity extends BaseActivity implements SensorEventListener {

    /**
     * Storage read must stay first: MusicFragment checks permissions[0] alone and asks for all of
     * them with request code 321. The rest are what Bluetooth scanning and the visualizer need.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.RECORD_AUDIO};

    public static final int REQUEST_PERMISSIONS = 321;
    private static final int TAB_MUSIC = 2;
    /**
     * A shake is an acceleration more than 15 m/s² above gravity (about 2.5 g in all); shakes
     * closer than 1 s to the last one are ignored, so one shake flips the light once.
     */
    private static final float SHAKE_THRESHOLD = 15f;
    private static final long SHAKE_INTERVAL = 1000;

    private Fragment[] mFragments;
    private TextView[] mTabs;
    private int mCurrentTab = -1;
    private SensorManager mSensorManager;
    private long mLastShake = -SHAKE_INTERVAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFragments = new Fragment[]{new HomeFragment2(), new DIYFragment(), new MusicFragment(), new SettingFragment()};
        mTabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_diy),
                findViewById(R.id.tab_music), findViewById(R.id.tab_setting)};
        // All four are added once and then only shown or hidden, so the music keeps playing in
        // its fragment while another tab is up.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(v -> selectTab(index));
            transaction.add(R.id.fl_content, mFragments[i]).hide(mFragments[i]);
        }
        transaction.commit();
        selectTab(0);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        setShake((boolean) SPUtils.get(this, "key_shark_on_off", false));
    }

    private void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        if (mCurrentTab == TAB_MUSIC) {
            ((MusicFragment) mFragments[TAB_MUSIC]).onTabUnSelect();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        transaction.show(mFragments[index]).commit();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(i == index ? Color.WHITE : Color.GRAY);
        }
        mCurrentTab = index;
    }

    /**
     * Only the storage answer matters here (it is permissions[0]); once granted, the music list
     * is scanned without a restart.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((MusicFragment) mFragments[TAB_MUSIC]).scanner();
        }
    }

    @Subscribe
    public void onSharkItOffEvent(SharkItOffEvent event) {
        setShake(event.isOnOff());
    }

    /**
     * A DIY slot that the selection was just saved into is written to the light, as DIY writes a
     * slot: only one with colours, and while the light is off only the hint shows.
     */
    @Subscribe
    public void onColorListChangeEvent(ColorListChangeEvent event) {
        if (event.getChangeColorEntity().getColors().isEmpty()) {
            return;
        }
        if (!ConstantUtil.DEVICE_ON_OFF) {
            ToastUtil.showShort(R.string.light_off_hint);
            return;
        }
        BluetoothUtils.getInstance().write(new WriteConfig.Builder().setColorEntity(event.getChangeColorEntity()).build());
    }

    /**
     * Listens to the accelerometer only while the switch is on; unregistering first keeps a
     * repeated "on" from registering twice.
     */
    private void setShake(boolean on) {
        mSensorManager.unregisterListener(this);
        if (on) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * A shake flips the light: ConstantUtil.DEVICE_ON_OFF changes and the last record is written
     * again with onOff to match.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        if (acceleration < SHAKE_THRESHOLD || now - mLastShake < SHAKE_INTERVAL) {
            return;
        }
        mLastShake = now;
        ConstantUtil.DEVICE_ON_OFF = !ConstantUtil.DEVICE_ON_OFF;
        WriteConfig writeConfig = BluetoothUtils.getInstance().getWriteRecord();
        writeConfig.onOff = ConstantUtil.DEVICE_ON_OFF ? 1 : 0;
        BluetoothUtils.getInstance().write(writeConfig);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected boolean isGetOnBus() {
        return true;
    }
}
