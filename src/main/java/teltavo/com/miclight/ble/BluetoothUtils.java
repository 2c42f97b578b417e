package teltavo.com.miclight.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import teltavo.com.miclight.MyApplication;
import teltavo.com.miclight.event.DeviceConncetEvent;
import teltavo.com.miclight.util.BusProvider;

/**
 * Searches for lights, connects them and writes WriteConfig frames to the current write target:
 * one light, or every connected light of a group.
 *
 * A BLE light is reached over GATT (connect, ask for a larger MTU, discover services): frames go
 * to characteristic 0000ffe1-0000-1000-8000-00805f9b34fb of service
 * 0000ffe0-0000-1000-8000-00805f9b34fb. A classic light is reached over an RFCOMM socket of the
 * serial port profile (00001101-0000-1000-8000-00805f9b34fb), connected on a thread of its own.
 *
 * All state lives on the main thread: GATT callbacks and the socket thread hand their results to
 * it, and every callback to the app comes on it. DeviceConncetEvent(mac, true) is posted when a
 * light connects, (mac, false) when a connected light is lost or dropped by removeDevice.
 */
@SuppressLint("MissingPermission")
public class BluetoothUtils {

    private static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * Asked for on connecting, so the longest frame (15 colours, 55 bytes) goes in one write
     * (plus 3 bytes of ATT header); the default of 23 carries only 20.
     */
    private static final int FRAME_MTU = 58;
    private static final long SEARCH_TIMEOUT = 10000;

    private static BluetoothUtils sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The lights being connected or connected, by address.
     */
    private final Map<String, Link> mLinks = new HashMap<>();
    /**
     * The current write target: the address of one light, or the lights of group mTargetGroup.
     */
    private final List<String> mTargetMacs = new ArrayList<>();
    private String mTargetGroup;
    /**
     * The last written config with saveColor; WriteConfig.Builder starts from it.
     */
    WriteConfig mWriteRecord;

    // The running search, if mSearchCallback is set.
    private ISearchCallback mSearchCallback;
    private final Set<String> mFound = new HashSet<>();
    private BluetoothLeScanner mScanner;
    private ScanCallback mScanCallback;
    private Context mReceiverContext;
    private BroadcastReceiver mReceiver;
    private final Runnable mSearchTimeout = () -> finishSearch(true);

    /**
     * A classic light that goes away ends its ACL link; its socket would tell only at the next
     * write. Registered while the first classic light is connected, until destroy.
     */
    private final BroadcastReceiver mAclReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Link link = mLinks.get(((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress());
            if (link != null && link.socket != null) {
                drop(link.mac);
            }
        }
    };
    private Context mAclContext;

    /**
     * One light's connection: a GATT connection with its write characteristic, or a socket.
     * Ready once frames can be written.
     */
    private static class Link {
        final String mac;
        final IConnectCallback callback;
        BluetoothGatt gatt;
        BluetoothGattCharacteristic characteristic;
        BluetoothSocket socket;
        boolean ready;

        Link(String mac, IConnectCallback callback) {
            this.mac = mac;
            this.callback = callback;
        }
    }

    public static synchronized BluetoothUtils getInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothUtils();
        }
        return sInstance;
    }

    /**
     * Runs a BLE scan or a classic discovery, reporting each light once, until stopSearch or the
     * time-out. A search still running is ended first, without its onSearchStopped: that would
     * close the dialog shown for this one.
     */
    public void search(SearchMode mode, ISearchCallback callback) {
        endSearch();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mSearchCallback = callback;
        mFound.clear();
        if (mode == SearchMode.ONLY_BLE) {
            mScanner = adapter.getBluetoothLeScanner();
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    found(result.getDevice(), result.getRssi());
                }
            };
            mScanner.startScan(mScanCallback);
        } else {
            mReceiverContext = MyApplication.getAppContext();
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    found(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE),
                            intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
                }
            };
            mReceiverContext.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            adapter.startDiscovery();
        }
        mHandler.postDelayed(mSearchTimeout, SEARCH_TIMEOUT);
    }

    /**
     * Stops a running search with onSearchStopped(false); does nothing when none runs.
     */
    public void stopSearch() {
        finishSearch(false);
    }

    private void found(BluetoothDevice device, int rssi) {
        if (mSearchCallback != null && mFound.add(device.getAddress())) {
            mSearchCallback.onSearch(device.getName(), device.getAddress(), rssi);
        }
    }

    /**
     * The search is cleared before the callback, which may start the next one.
     */
    private void finishSearch(boolean timeout) {
        ISearchCallback callback = endSearch();
        if (callback != null) {
            callback.onSearchStopped(timeout);
        }
    }

    /**
     * Stops the running search, if any, and returns its callback.
     */
    private ISearchCallback endSearch() {
        ISearchCallback callback = mSearchCallback;
        if (callback == null) {
            return null;
        }
        mSearchCallback = null;
        mHandler.removeCallbacks(mSearchTimeout);
        if (mScanCallback != null) {
            mScanner.stopScan(mScanCallback);
            mScanner = null;
            mScanCallback = null;
        }
        if (mReceiver != null) {
            mReceiverContext.unregisterReceiver(mReceiver);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            mReceiverContext = null;
            mReceiver = null;
        }
        return callback;
    }

    /**
     * Connects the light (unless it already is) and makes it the current write target.
     */
    public void connect(DeviceInfo device, IConnectCallback callback) {
        String mac = device.getMac();
        if (isConnect(device)) {
            setTarget(null, mac);
            callback.onConnectSuccess(mac);
            return;
        }
        open(mac, new IConnectCallback() {
            @Override
            public void onConnectSuccess(String message) {
                setTarget(null, mac);
                callback.onConnectSuccess(message);
            }

            @Override
            public void onConnectFailure(String message) {
                callback.onConnectFailure(message);
            }
        });
    }

    /**
     * Connects every light of the group that is not connected yet. Once all have answered, the
     * group becomes the current write target if at least one of its lights is connected
     * (onConnectSuccess with the group's name), else onConnectFailure and the target stays.
     */
    public void connect(DeviceGroup group, IConnectCallback callback) {
        List<String> macs = new ArrayList<>();
        List<String> toOpen = new ArrayList<>();
        for (DeviceInfo device : group.getDevices()) {
            macs.add(device.getMac());
            if (!isConnect(device)) {
                toOpen.add(device.getMac());
            }
        }
        Runnable finish = () -> {
            for (String mac : macs) {
                if (isConnect(mac)) {
                    setTarget(group.id, macs.toArray(new String[0]));
                    callback.onConnectSuccess(group.getName());
                    return;
                }
            }
            callback.onConnectFailure("no light of " + group.getName() + " connected");
        };
        if (toOpen.isEmpty()) {
            finish.run();
            return;
        }
        int[] waiting = {toOpen.size()};
        IConnectCallback countDown = new IConnectCallback() {
            @Override
            public void onConnectSuccess(String message) {
                answered();
            }

            @Override
            public void onConnectFailure(String message) {
                answered();
            }

            private void answered() {
                if (--waiting[0] == 0) {
                    finish.run();
                }
            }
        };
        for (String mac : toOpen) {
            open(mac, countDown);
        }
    }

    public boolean isConnect(DeviceInfo device) {
        return isConnect(device.getMac());
    }

    private boolean isConnect(String mac) {
        Link link = mLinks.get(mac);
        return link != null && link.ready;
    }

    /**
     * Whether the current write target is this one light, connected.
     */
    public boolean isCurrentWrite(DeviceInfo device) {
        return mTargetGroup == null && mTargetMacs.contains(device.getMac()) && isConnect(device);
    }

    /**
     * Whether the current write target is this group.
     */
    public boolean isCurrentWrite(DeviceGroup group) {
        return group.id.equals(mTargetGroup);
    }

    private void setTarget(String group, String... macs) {
        mTargetGroup = group;
        mTargetMacs.clear();
        for (String mac : macs) {
            mTargetMacs.add(mac);
        }
    }

    /**
     * Sends the config's frame to every connected light of the current write target. A config
     * with saveColor becomes the write record. A socket that fails to write is a lost light.
     */
    public void write(WriteConfig config) {
        if (config.saveColor) {
            mWriteRecord = config;
        }
        byte[] frame = config.toFrame();
        for (String mac : mTargetMacs) {
            Link link = mLinks.get(mac);
            if (link == null || !link.ready) {
                continue;
            }
            if (link.gatt != null) {
                link.characteristic.setValue(frame);
                link.gatt.writeCharacteristic(link.characteristic);
            } else {
                try {
                    link.socket.getOutputStream().write(frame);
                } catch (IOException e) {
                    drop(link.mac);
                }
            }
        }
    }

    /**
     * The last config written with saveColor, or a default one (white, default sliders) before any.
     */
    public WriteConfig getWriteRecord() {
        return mWriteRecord != null ? mWriteRecord : new WriteConfig.Builder().build();
    }

    /**
     * Disconnects the light and forgets it; it stops being the write target.
     */
    public void removeDevice(DeviceInfo device) {
        drop(device.getMac());
        if (mTargetGroup == null) {
            mTargetMacs.remove(device.getMac());
        }
    }

    /**
     * Disconnects the group's lights and forgets the group as write target.
     */
    public void removeDevice(DeviceGroup group) {
        for (DeviceInfo device : group.getDevices()) {
            drop(device.getMac());
        }
        if (group.id.equals(mTargetGroup)) {
            setTarget(null);
        }
    }

    /**
     * Forgets the light's connection; a connected light is reported lost.
     */
    private void drop(String mac) {
        Link link = mLinks.remove(mac);
        if (link != null) {
            close(link);
            if (link.ready) {
                BusProvider.getBus().post(new DeviceConncetEvent(mac, false));
            }
        }
    }

    /**
     * Closes every connection and the running search, and forgets the target and the write
     * record. No events: the caller tells its listeners (BluetoothModelEvent).
     */
    public void destroy() {
        stopSearch();
        for (Link link : mLinks.values()) {
            close(link);
        }
        mLinks.clear();
        setTarget(null);
        mWriteRecord = null;
        if (mAclContext != null) {
            mAclContext.unregisterReceiver(mAclReceiver);
            mAclContext = null;
        }
    }

    /**
     * Starts a light's connection; the callback gets its address on success. A connection
     * still being made to the same light is dropped.
     */
    private void open(String mac, IConnectCallback callback) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        Link link = new Link(mac, callback);
        Link old = mLinks.put(mac, link);
        if (old != null) {
            close(old);
        }
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            openSocket(link, device);
        } else {
            link.gatt = device.connectGatt(MyApplication.getAppContext(), false, new GattCallback(link));
        }
    }

    /**
     * socket.connect() blocks until the light answers, so it runs on its own thread.
     */
    private void openSocket(Link link, BluetoothDevice device) {
        BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            fail(link, e.getMessage());
            return;
        }
        link.socket = socket;
        new Thread(() -> {
            try {
                socket.connect();
                mHandler.post(() -> {
                    if (isCurrent(link)) {
                        ready(link);
                    }
                });
            } catch (IOException e) {
                mHandler.post(() -> {
                    if (isCurrent(link)) {
                        fail(link, e.getMessage());
                    }
                });
            }
        }).start();
    }

    /**
     * GATT answers come on a binder thread and are handed to the main thread. Answers for a
     * connection dropped meanwhile are ignored.
     */
    private class GattCallback extends BluetoothGattCallback {

        private final Link link;

        GattCallback(Link link) {
            this.link = link;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mHandler.post(() -> {
                if (!isCurrent(link)) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!gatt.requestMtu(FRAME_MTU)) {
                        gatt.discoverServices();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (link.ready) {
                        drop(link.mac);
                    } else {
                        fail(link, "GATT connection failed, status " + status);
                    }
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mHandler.post(() -> {
                if (isCurrent(link) && !link.ready) {
                    gatt.discoverServices();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> {
                if (!isCurrent(link) || link.ready) {
                    return;
                }
                link.characteristic = findWriteCharacteristic(gatt);
                if (link.characteristic == null) {
                    fail(link, "no write characteristic");
                } else {
                    ready(link);
                }
            });
        }
    }

    private static BluetoothGattCharacteristic findWriteCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        return service == null ? null : service.getCharacteristic(WRITE_UUID);
    }

    private boolean isCurrent(Link link) {
        return mLinks.get(link.mac) == link;
    }

    private void ready(Link link) {
        link.ready = true;
        if (link.socket != null && mAclContext == null) {
            mAclContext = MyApplication.getAppContext();
            mAclContext.registerReceiver(mAclReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        }
        link.callback.onConnectSuccess(link.mac);
        BusProvider.getBus().post(new DeviceConncetEvent(link.mac, true));
    }

    private void fail(Link link, String message) {
        mLinks.remove(link.mac);
        close(link);
        link.callback.onConnectFailure(message);
    }

    private static void close(Link link) {
        if (link.gatt != null) {
            link.gatt.disconnect();
            link.gatt.close();
        }
        if (link.socket != null) {
            try {
                link.socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }
}
