/*
 * Feeds the shared rename dialog with one light. The field starts with the light's name, and
 * confirming sets the new name on that same DeviceInfo object and posts it on the bus.
 */
package teltavo.com.miclight.ui;

import android.support.v4.app.FragmentManager;

import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.event.DeviceRenameEvent;
import teltavo.com.miclight.util.BusProvider;

/**
 * Renames a saved light; SettingFragment stores and shows the new name on DeviceRenameEvent.
 */
public class DeviceRenameDialogFragment extends RenameDialogFragment {

    private DeviceInfo mDevice;

    public static void startFragment(FragmentManager fm, DeviceInfo device) {
        DeviceRenameDialogFragment dlg = new DeviceRenameDialogFragment();
        // Must be assigned before show, because onCreateView calls getName, which reads it.
        dlg.mDevice = device;
        dlg.show(fm);
    }

    @Override
    protected String getName() {
        return mDevice.getName();
    }

    @Override
    protected void rename(String name) {
        // Changes the caller's object in place, and the event carries that same object.
        mDevice.setName(name);
        BusProvider.getBus().post(new DeviceRenameEvent(mDevice));
    }
}
