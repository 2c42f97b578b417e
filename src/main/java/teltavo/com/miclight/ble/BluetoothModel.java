package teltavo.com.miclight.ble;

import teltavo.com.miclight.MyApplication;
import teltavo.com.miclight.util.SPUtils;

/**
 * The Bluetooth mode the app works in: BLE lights or classic (SPP) lights. It is stored, so it
 * holds over a restart; Ble until it is changed.
 */
public class BluetoothModel {

    public enum Model {
        Ble,
        spp
    }

    private static final String KEY_MODEL = "key_bluetooth_model";

    public static Model getModel() {
        return Model.valueOf((String) SPUtils.get(MyApplication.getAppContext(), KEY_MODEL, Model.Ble.name()));
    }

    /**
     * Switches to the other mode and stores it.
     */
    public static void changeModel() {
        Model next = getModel() == Model.Ble ? Model.spp : Model.Ble;
        SPUtils.put(MyApplication.getAppContext(), KEY_MODEL, next.name());
    }
}
