/*
 * Empty marker event, posted on the bus after the Bluetooth mode is switched.
 */
package teltavo.com.miclight.event;

public class BluetoothModelEvent {
}
