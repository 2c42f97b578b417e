/*
 * Carries one on/off flag, set at construction and read through isOnOff.
 */
package teltavo.com.miclight.event;

public class SharkItOffEvent {

    boolean onOff;

    public SharkItOffEvent(boolean onOff) {
        this.onOff = onOff;
    }

    public boolean isOnOff() {
        return onOff;
    }
}
