package teltavo.com.miclight.ble;

/**
 * Answers of BluetoothUtils.connect, on the main thread.
 */
public interface IConnectCallback {

    /**
     * The light (its address) or the group (its name) is connected and is the current write target.
     */
    void onConnectSuccess(String message);

    void onConnectFailure(String message);
}
