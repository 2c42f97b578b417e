/*
 * Holds the renamed DeviceGroup passed to the constructor; getDeviceGroup returns that same
 * reference.
 */
package teltavo.com.miclight.event;

import teltavo.com.miclight.ble.DeviceGroup;

public class GroupRenameEvent {

    private DeviceGroup deviceGroup;

    public GroupRenameEvent(DeviceGroup deviceGroup){
        this.deviceGroup=deviceGroup;
    }

    public DeviceGroup getDeviceGroup() {
        return deviceGroup;
    }
}
