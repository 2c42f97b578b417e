/*
 * Keeps the saved lights and groups as two JSON arrays in the preferences and rebuilds model
 * objects from them on every call. Each change reads the whole array through read, edits the fresh
 * list and writes the whole array back through saveDevices or saveGroups, so callers never hold
 * the stored copy. Broken stored JSON, or an entry without a required field, comes out as an
 * IllegalStateException.
 */
package teltavo.com.miclight.ble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import teltavo.com.miclight.MyApplication;
import teltavo.com.miclight.util.SPUtils;

/**
 * The saved lights and groups, kept as JSON in the preferences so they survive a restart. Every
 * call reads storage afresh, so the lists handed out are new objects each time:
 *
 * key_save_devices   [{"mac": .., "name": ..}, ..]
 * key_group_devices  [{"id": .., "name": .., "devices": [{"mac": .., "name": ..}, ..]}, ..]
 */
public class DeviceHelper {

    private static final String KEY_DEVICES = "key_save_devices";
    private static final String KEY_GROUPS = "key_group_devices";

    private static DeviceHelper sInstance;

    /**
     * Lazily made once; it holds no data, so every call goes back to the preferences.
     */
    public static synchronized DeviceHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceHelper();
        }
        return sInstance;
    }

    public List<DeviceInfo> getSaveDeviceList() {
        try {
            // Before anything is saved, read gives "[]", so the result is an empty list and not an
            // error.
            return toDevices(new JSONArray(read(KEY_DEVICES)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<DeviceGroup> getGroupDeviceList() {
        List<DeviceGroup> groups = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(read(KEY_GROUPS));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A group without "id" or "devices" throws; a missing "name" becomes the empty
                // string through optString.
                groups.add(new DeviceGroup(o.getString("id"), o.optString("name"), toDevices(o.getJSONArray("devices"))));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return groups;
    }

    /**
     * Stores the light when subscribed, in place of a stored one with the same address, then
     * emits true and completes.
     */
    public Observable<Boolean> addSaveDevice(DeviceInfo device) {
        // Nothing runs until subscription, and it runs on whatever scheduler the subscriber picks;
        // subscribing twice reads and writes twice.
        return Observable.fromCallable(() -> {
            List<DeviceInfo> devices = getSaveDeviceList();
            // indexOf relies on DeviceInfo.equals, so an entry equal to the new one is replaced in
            // its place and the list order is kept.
            int index = devices.indexOf(device);
            if (index >= 0) {
                devices.set(index, device);
            } else {
                devices.add(device);
            }
            saveDevices(devices);
            return true;
        });
    }

    public void removeSaveDevice(DeviceInfo device) {
        List<DeviceInfo> devices = getSaveDeviceList();
        // Only the first equal entry goes; storage is rewritten even when nothing matched.
        devices.remove(device);
        saveDevices(devices);
    }

    /**
     * Stores the new name of a saved light with the same address.
     */
    public void updateDevice(DeviceInfo device) {
        List<DeviceInfo> devices = getSaveDeviceList();
        int index = devices.indexOf(device);
        // A light not already saved is ignored here and is not added.
        if (index >= 0) {
            devices.set(index, device);
            saveDevices(devices);
        }
    }

    public void addGroupDevice(DeviceGroup group) {
        List<DeviceGroup> groups = getGroupDeviceList();
        // No id check: adding the same group twice stores it twice.
        groups.add(group);
        saveGroups(groups);
    }

    public void removeGroupDevice(DeviceGroup group) {
        List<DeviceGroup> groups = getGroupDeviceList();
        // Only the first group with the same id is removed; with none, the unchanged list is
        // rewritten.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).id.equals(group.id)) {
                groups.remove(i);
                break;
            }
        }
        saveGroups(groups);
    }

    /**
     * Stores the group in place of the stored one with the same id (after a rename).
     */
    public void updateGroupDevice(DeviceGroup group) {
        List<DeviceGroup> groups = getGroupDeviceList();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).id.equals(group.id)) {
                // When no stored group has this id, the list is saved unchanged and the group is
                // not added.
                groups.set(i, group);
                break;
            }
        }
        saveGroups(groups);
    }

    /**
     * Forgets every saved light and group.
     */
    public void clear() {
        saveDevices(new ArrayList<>());
        saveGroups(new ArrayList<>());
    }

    private String read(String key) {
        // The "[]" default lets both lists parse as empty before the first save.
        return (String) SPUtils.get(MyApplication.getAppContext(), key, "[]");
    }

    private void saveDevices(List<DeviceInfo> devices) {
        try {
            SPUtils.put(MyApplication.getAppContext(), KEY_DEVICES, toJson(devices).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void saveGroups(List<DeviceGroup> groups) {
        JSONArray array = new JSONArray();
        try {
            for (DeviceGroup group : groups) {
                // JSONObject.put with a null value stores no key, so a group with a null name
                // reads back with an empty name.
                array.put(new JSONObject()
                        .put("id", group.id)
                        .put("name", group.getName())
                        .put("devices", toJson(group.getDevices())));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SPUtils.put(MyApplication.getAppContext(), KEY_GROUPS, array.toString());
    }

    private static JSONArray toJson(List<DeviceInfo> devices) throws JSONException {
        JSONArray array = new JSONArray();
        for (DeviceInfo device : devices) {
            array.put(new JSONObject().put("mac", device.getMac()).put("name", device.getName()));
        }
        return array;
    }

    private static List<DeviceInfo> toDevices(JSONArray array) throws JSONException {
        List<DeviceInfo> devices = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // "mac" is required and throws when missing; a missing name reads back as null.
            devices.add(new DeviceInfo(o.getString("mac"), o.optString("name", null)));
        }
        return devices;
    }
}
