package teltavo.com.miclight.ble;

import java.util.List;
import java.util.UUID;

/**
 * A named group of saved lights. The id, made once and stored with the group, tells a group
 * apart after a rename or a reload from storage.
 */
public class DeviceGroup {

    final String id;
    private String name;
    private List<DeviceInfo> devices;
    // Shown selected in the list; not stored.
    public boolean isSelect;

    public DeviceGroup(String name, List<DeviceInfo> devices) {
        this(UUID.randomUUID().toString(), name, devices);
    }

    DeviceGroup(String id, String name, List<DeviceInfo> devices) {
        this.id = id;
        this.name = name;
        this.devices = devices;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
