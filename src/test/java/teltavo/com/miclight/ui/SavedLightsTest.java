/*
 * Exercises the saved-lights list on the Settings tab: switching the current light, renaming,
 * showing a lost connection, and deleting. saved and rename are helpers that other tests can
 * reuse. row, icon, name, count and confirm come from SearchConnectTest. Lights.idle is called
 * after each action and before its result is checked.
 */
package teltavo.com.miclight.ui;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.light.Light;
import standin.light.Lights;
import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.MainActivity;
import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceHelper;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.util.ConstantUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static teltavo.com.miclight.ui.SearchConnectTest.confirm;
import static teltavo.com.miclight.ui.SearchConnectTest.count;
import static teltavo.com.miclight.ui.SearchConnectTest.icon;
import static teltavo.com.miclight.ui.SearchConnectTest.name;
import static teltavo.com.miclight.ui.SearchConnectTest.row;
import static teltavo.com.miclight.ui.SearchConnectTest.settings;

public class SavedLightsTest extends AppTest {

    /** Stores a light as saved and returns its stand-in. */
    static Light saved(String name, String mac) {
        // blockingSubscribe waits for the save to finish, so an activity started afterwards reads
        // every entry.
        DeviceHelper.getInstance().addSaveDevice(new DeviceInfo(mac, name)).blockingSubscribe();
        return Lights.addBle(name, mac);
    }

    /** Types the name into the dialog shown under the tag and confirms it; false if it stays open. */
    static boolean rename(Activity main, String tag, String text) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.et_name)).setText(text);
        view.findViewById(R.id.tv_confirm).performClick();
        Lights.idle();
        // Returns true when the dialog is still showing, meaning the name was refused.
        return dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /** Tap switches the current light, long press renames, a lost light greys, delete forgets it. */
    @Test
    public void savedLightsSwitchRenameShowLossAndDelete() {
        Light a = saved("LED-A", "11:22:33:44:55:0A");
        Light b = saved("LED-B", "11:22:33:44:55:0B");
        Activity main = settings(start(MainActivity.class));

        // Tapping row 0 and then row 1 makes LED-B current and turns LED-A's icon off.
        row(main, R.id.rv_device, 0).performClick();
        Lights.idle();
        row(main, R.id.rv_device, 1).performClick();
        Lights.idle();
        assertEquals(R.mipmap.select_state_off, icon(main, R.id.rv_device, 0));
        assertEquals(R.mipmap.select_state_on, icon(main, R.id.rv_device, 1));
        // An empty config write reaches only the current light, so a gets no frame and b gets
        // exactly one.
        BluetoothUtils.getInstance().write(new WriteConfig.Builder().build());
        assertEquals(0, a.getFrames().size());
        assertEquals(1, b.getFrames().size());

        row(main, R.id.rv_device, 1).performLongClick();
        Lights.idle();
        // A single space is refused with a toast and the dialog stays open. "Desk" closes it and
        // renames both the row and the stored entry at index 1.
        assertTrue(rename(main, "DeviceRenameDialogFragment", " "));
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(rename(main, "DeviceRenameDialogFragment", "Desk"));
        assertEquals("Desk", name(main, R.id.rv_device, 1));
        assertEquals("Desk", DeviceHelper.getInstance().getSaveDeviceList().get(1).getName());

        // Dropping a's connection greys its name and shows the loss icon, but keeps the row.
        a.dropConnection();
        Lights.idle();
        assertEquals(R.mipmap.select_state_loss, icon(main, R.id.rv_device, 0));
        TextView tvName = row(main, R.id.rv_device, 0).findViewById(R.id.tv_name);
        assertEquals(ConstantUtil.TEXT_COLOR_GRAY_SETTING, tvName.getCurrentTextColor());

        // Delete waits for confirmation: two rows remain until confirm, after which b is
        // disconnected and forgotten, leaving only LED-A stored.
        row(main, R.id.rv_device, 1).findViewById(R.id.img_delete).performClick();
        assertEquals(2, count(main, R.id.rv_device));
        confirm();
        assertFalse(b.isConnected());
        assertEquals(1, count(main, R.id.rv_device));
        assertEquals("LED-A", DeviceHelper.getInstance().getSaveDeviceList().get(0).getName());
        assertEquals(1, DeviceHelper.getInstance().getSaveDeviceList().size());
    }
}
