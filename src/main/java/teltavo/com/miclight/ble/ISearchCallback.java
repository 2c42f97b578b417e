package teltavo.com.miclight.ble;

/**
 * Answers of BluetoothUtils.search, on the main thread.
 */
public interface ISearchCallback {

    /**
     * A light was found; each address is reported once per search.
     */
    void onSearch(String name, String mac, int rssi);

    /**
     * The search ended: by its time-out (true) or by stopSearch (false).
     */
    void onSearchStopped(boolean timeout);
}
