package teltavo.com.miclight.event;

import teltavo.com.miclight.ble.DeviceInfo;

/**
 * Wraps the renamed DeviceInfo; getDeviceGroup returns that device.
 */
public class DeviceRenameEvent {

    private DeviceInfo deviceGroup;

    public DeviceRenameEvent(DeviceInfo deviceGroup){
        this.deviceGroup=deviceGroup;
    }

    public DeviceInfo getDeviceGroup() {
        return deviceGroup;
    }
}
