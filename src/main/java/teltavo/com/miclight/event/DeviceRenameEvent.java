package teltavo.com.miclight.event;

import teltavo.com.miclight.ble.DeviceInfo;

/**
 * Wraps the renamed DeviceInfo; getDevice returns that device.
 */
public class DeviceRenameEvent {

    private DeviceInfo device;

    public DeviceRenameEvent(DeviceInfo device){
        this.device=device;
    }

    public DeviceInfo getDevice() {
        return device;
    }
}
