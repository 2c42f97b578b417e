/*
 * Feeds the shared rename dialog with one group. The field starts with the group's name, and
 * confirming sets the new name on that same DeviceGroup and posts it in a GroupRenameEvent.
 */
package teltavo.com.miclight.ui;

import android.support.v4.app.FragmentManager;

import teltavo.com.miclight.ble.DeviceGroup;
import teltavo.com.miclight.event.GroupRenameEvent;
import teltavo.com.miclight.util.BusProvider;

/**
 * Renames a group; SettingFragment stores and shows the new name on GroupRenameEvent.
 */
public class GroupRenameDialogFragment extends RenameDialogFragment {

    private DeviceGroup mGroup;

    public static void startFragment(FragmentManager fm, DeviceGroup group) {
        GroupRenameDialogFragment dlg = new GroupRenameDialogFragment();
        // Must be assigned before show, because onCreateView calls getName, which reads it.
        dlg.mGroup = group;
        dlg.show(fm);
    }

    @Override
    protected String getName() {
        return mGroup.getName();
    }

    @Override
    protected void rename(String name) {
        mGroup.setName(name);
        BusProvider.getBus().post(new GroupRenameEvent(mGroup));
    }
}
