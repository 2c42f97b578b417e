package teltavo.com.miclight.ble;

/**
 * What a search looks for: a BLE scan, or a classic discovery for SPP lights.
 */
public enum SearchMode {
    ONLY_BLE,
    ONLY_SPP
}
