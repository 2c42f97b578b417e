/*
 * Opens each Settings entry from MainActivity and checks where it leads: the operation guide, the
 * Bluetooth mode screen and the contact dialog. settings starts MainActivity, taps the Settings
 * tab and idles the main looper. startNext returns the activity a tap launched. The mode test also
 * checks that confirming a switch clears saved and connected lights, and that the choice holds
 * when the mode screen opens again.
 */
package teltavo.com.miclight.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.light.Light;
import standin.light.Lights;
import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.MainActivity;
import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothModel;
import teltavo.com.miclight.ble.DeviceHelper;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsEntriesTest extends AppTest {

    private MainActivity settings() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_setting).performClick();
        // Idling runs posted work, so the Settings views are in place before the test taps them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Jobs 12 and 2 (later run): the guide entry opens the guide with back shown, close hidden. */
    @Test
    public void guideEntryOpensGuideWithBack() {
        // Setting key_first to false marks the guide as seen, so it opens in its later-run form.
        SPUtils.put(RuntimeEnvironment.getApplication(), "key_first", false);
        MainActivity main = settings();
        main.findViewById(R.id.img_guide).performClick();
        Activity guide = startNext(main);
        assertTrue(guide instanceof OperatGuideActivity);
        assertEquals(View.GONE, guide.findViewById(R.id.tv_close).getVisibility());
        // Even after a swipe, close stays hidden in this form; only back closes it.
        StartAndGuideTest.swipe(guide.findViewById(R.id.view_pager));
        assertEquals(View.GONE, guide.findViewById(R.id.tv_close).getVisibility());
        guide.findViewById(R.id.img_back).performClick();
        assertTrue(guide.isFinishing());
    }

    /** Switching the Bluetooth mode after confirming clears the lights and closes; the active mode does nothing. */
    @Test
    public void bluetoothModeSwitchesAfterConfirm() {
        Light light = Lights.addBle("LED", "11:22:33:44:55:01");
        DeviceInfo saved = new DeviceInfo(light.getAddress(), "LED");
        // Saves and connects one BLE light, so the mode switch has something to clear.
        DeviceHelper.getInstance().addSaveDevice(saved).blockingSubscribe();
        connect(saved);
        MainActivity main = settings();
        RecyclerView savedList = main.findViewById(R.id.rv_device);
        assertEquals(1, savedList.getAdapter().getItemCount());
        main.findViewById(R.id.ll_bluetooth_mode).performClick();
        Activity mode = startNext(main);
        // The check mark follows the active mode, which is BLE at first.
        assertTrue(mode.findViewById(R.id.img_ble).isShown());
        assertFalse(mode.findViewById(R.id.img_spp).isShown());

        // Tapping the mode that is already active shows no dialog.
        mode.findViewById(R.id.ll_ble).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        mode.findViewById(R.id.ll_spp).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The mode still reads Ble while the confirmation shows; it changes only when the positive
        // button is clicked.
        assertEquals(BluetoothModel.Model.Ble, BluetoothModel.getModel());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothModel.Model.spp, BluetoothModel.getModel());
        assertTrue(DeviceHelper.getInstance().getSaveDeviceList().isEmpty());
        assertFalse(light.isConnected());
        // The main screen's saved list empties too, through the adapter already on screen.
        assertEquals(0, savedList.getAdapter().getItemCount());
        assertTrue(mode.isFinishing());

        // A new mode screen shows SPP checked, so the switch persisted.
        Activity again = start(BluetoothModeActivity.class);
        assertTrue(again.findViewById(R.id.img_spp).isShown());
        again.findViewById(R.id.img_back).performClick();
        assertTrue(again.isFinishing());
    }

    /** Contact us opens the dialog; each icon views its link and back closes it. */
    @Test
    public void contactUsIconsOpenTheirLinks() {
        MainActivity main = settings();
        main.findViewById(R.id.ll_contact_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContactUsDlg");
        int[] icons = {R.id.ivType1, R.id.ivType2, R.id.ivType3, R.id.ivType4};
        String[] sites = {"facebook", "twitter", "instagram", "youtube"};
        // getNextStartedActivity removes each intent it returns, so every pass reads the intent of
        // its own icon.
        for (int i = 0; i < icons.length; i++) {
            dialog.getView().findViewById(icons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // Only the host prefix is checked, so scheme and path may vary.
            assertTrue(link.getData().getHost().startsWith(sites[i]));
        }
        dialog.getView().findViewById(R.id.icBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back removes the dialog fragment, so its tag no longer resolves.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ContactUsDlg"));
    }
}
