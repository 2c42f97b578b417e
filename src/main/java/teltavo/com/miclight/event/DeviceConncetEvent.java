/*
 * Reports a connection change for one device address, holding the MAC and whether it is now
 * connected.
 */
package teltavo.com.miclight.event;

import com.socks.library.KLog;

public class DeviceConncetEvent {

    private boolean isConnect;
    private String mac;

    public DeviceConncetEvent(String mac,boolean isConnect){
        // Logs at error level on every construction, so each connection change shows up in the
        // log.
        KLog.e("连接变化>>"+isConnect+"  "+mac);
        this.mac=mac;
        this.isConnect=isConnect;
    }

    public String getMac() {
        return mac;
    }

    public boolean isConnect() {
        return isConnect;
    }

}
