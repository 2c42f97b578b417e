package teltavo.com.miclight.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.light.Light;
import standin.light.Lights;
import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.MainActivity;
import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceGroup;
import teltavo.com.miclight.ble.DeviceHelper;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.entity.ColorEntity;
import teltavo.com.miclight.util.ConstantUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static teltavo.com.miclight.ui.SavedLightsTest.rename;
import static teltavo.com.miclight.ui.SavedLightsTest.saved;
import static teltavo.com.miclight.ui.SearchConnectTest.confirm;
import static teltavo.com.miclight.ui.SearchConnectTest.count;
import static teltavo.com.miclight.ui.SearchConnectTest.name;
import static teltavo.com.miclight.ui.SearchConnectTest.row;
import static teltavo.com.miclight.ui.SearchConnectTest.settings;

public class GroupsTest extends AppTest {

    /** A group made of checked saved lights is stored, connects, takes writes to all its lights (then a search still runs), renames and deletes. */
    @Test
    public void groupOfCheckedLightsTakesWritesRenamesAndDeletes() {
        Light a = saved("LED-A", "11:22:33:44:55:0A");
        Light b = saved("LED-B", "11:22:33:44:55:0B");
        Light c = saved("LED-C", "11:22:33:44:55:0C");
        Activity main = settings(start(MainActivity.class));

        main.findViewById(R.id.img_add).performClick();
        Lights.idle();
        View dialog = ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("GroupControlDialogFragment").getView();
        RecyclerView lights = dialog.findViewById(R.id.rv_device);
        // Rows 0 and 2 are LED-A and LED-C; LED-B is left out, so the stored group holds two
        // lights with LED-C second.
        row(lights, 0).performClick();
        row(lights, 2).performClick();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Room");
        dialog.findViewById(R.id.tv_confirm).performClick();
        Lights.idle();
        assertEquals("Room", name(main, R.id.rv_group, 0));
        DeviceGroup stored = DeviceHelper.getInstance().getGroupDeviceList().get(0);
        assertEquals("LED-C", stored.getDevices().get(1).getName());
        assertEquals(2, stored.getDevices().size());

        row(main, R.id.rv_group, 0).performClick();
        Lights.idle();
        assertTrue(row(main, R.id.rv_group, 0).findViewById(R.id.img_state).isSelected());
        // One write reaches every light of the connected group and none outside it: A and C get
        // brightness 99 in byte 4, and B gets nothing.
        BluetoothUtils.getInstance().write(new WriteConfig.Builder().setLight(99).build());
        // Frame bytes are signed; 99 is below 128, so the stored byte compares equal to the int.
        assertEquals(99, a.getFrames().get(0)[4]);
        assertEquals(99, c.getFrames().get(0)[4]);
        assertEquals(0, b.getFrames().size());
        // A search still opens its dialog while the group is connected, and it lists all three
        // lights.
        main.findViewById(R.id.img_search).performClick();
        Lights.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, count(main, R.id.rv_united));

        row(main, R.id.rv_group, 0).performLongClick();
        Lights.idle();
        assertFalse(rename(main, "GroupRenameDialogFragment", "Hall"));
        assertEquals("Hall", name(main, R.id.rv_group, 0));
        assertEquals("Hall", DeviceHelper.getInstance().getGroupDeviceList().get(0).getName());

        // Delete only asks first: the row stays until confirm() accepts the dialog, after which
        // the stored list is empty and both members are disconnected.
        row(main, R.id.rv_group, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(1, count(main, R.id.rv_group));
        confirm();
        assertEquals(0, count(main, R.id.rv_group));
        assertTrue(DeviceHelper.getInstance().getGroupDeviceList().isEmpty());
        assertFalse(a.isConnected() || c.isConnected());
    }

    /** WriteConfig (jobs 4-11): the frame carries the values set, a builder starts from the saved record. */
    @Test
    public void frameCarriesTheValuesSet() {
        // With the light off, byte 1 comes out as 0.
        ConstantUtil.DEVICE_ON_OFF = false;
        byte[] f = new WriteConfig.Builder().setColor(0x102030).setLight(200).setFlash(7)
                .setChannel(3).setSendColor(false).build().toFrame();
        assertArrayEquals(new byte[]{(byte) 0xA5, 0, 3, 0, (byte) 200, 7}, Arrays.copyOf(f, 6));
        // Byte 8 counts the colours (here 1) and is followed by 0x102030 split into red, green and
        // blue.
        assertArrayEquals(new byte[]{1, 0x10, 0x20, 0x30}, Arrays.copyOfRange(f, 8, 12));
        int sum = 0;
        // The checksum is the low byte of the sum of bytes 1 to 11; the 0xA5 header is not
        // included.
        for (int i = 1; i < 12; i++) {
            sum += f[i] & 0xFF;
        }
        assertEquals(13, f.length);
        assertEquals((byte) sum, f[12]);

        ColorEntity slot = new ColorEntity();
        slot.setColors(Arrays.asList(0xFF0000, 0x00FF00));
        slot.setType(1);
        slot.setSpeed(40);
        slot.setLight(100);
        slot.setFlash(3);
        ConstantUtil.DEVICE_ON_OFF = true;
        BluetoothUtils.getInstance().write(new WriteConfig.Builder().setColorEntity(slot).build());
        // setSaveColor(false) sends the 0xFF colour without replacing the saved record, so the
        // next builder starts from the slot.
        BluetoothUtils.getInstance().write(new WriteConfig.Builder().setColor(0xFF).setSaveColor(false).build());
        f = new WriteConfig.Builder().setLight(50).build().toFrame();
        // Brightness 50 comes from the builder; strobe 3, type 1 and speed 40 come from the slot,
        // followed by two colours, red then green.
        assertArrayEquals(new byte[]{(byte) 0xA5, 1, 2, 1, 50, 3, 1, 40, 2, (byte) 0xFF, 0, 0, 0, (byte) 0xFF, 0},
                Arrays.copyOf(f, 15));
        // Length grows by three per colour: 10 + 3 × 2 = 16, just as 10 + 3 = 13 above.
        assertEquals(16, f.length);
    }
}
