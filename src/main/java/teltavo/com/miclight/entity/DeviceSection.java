package teltavo.com.miclight.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import teltavo.com.miclight.adapter.DeviceSectionAdapter;
import teltavo.com.miclight.ble.DeviceGroup;
import teltavo.com.miclight.ble.DeviceInfo;

/**
 * A child row of DeviceSectionAdapter: a group, or a saved or found light (the other is null).
 */
public class DeviceSection implements MultiItemEntity {

    private DeviceGroup deviceGroup;
    private DeviceInfo deviceInfo;

    public DeviceSection(DeviceGroup deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    public DeviceSection(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceGroup getDeviceGroup() {
        return deviceGroup;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public int getItemType() {
        return DeviceSectionAdapter.TYPE_DEVICE;
    }
}
