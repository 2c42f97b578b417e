/*
 * Covers searching for lights from the Settings tab and connecting to one, and supplies static
 * view helpers that other tests share. Rows are read after forcing measure and layout, so view
 * holders exist without a real screen. The first test runs in the default BLE mode. The second
 * switches to SPP with BluetoothModel.changeModel, and each test checks which of the registered
 * lights get listed.
 */
package teltavo.com.miclight.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.light.Light;
import standin.light.Lights;
import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.MainActivity;
import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothModel;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceHelper;
import teltavo.com.miclight.ble.WriteConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchConnectTest extends AppTest {

    /** Opens the Settings tab of the activity. */
    static Activity settings(Activity main) {
        main.findViewById(R.id.tab_setting).performClick();
        Lights.idle();
        return main;
    }

    /** The row of the list, laid out. */
    static View row(Activity main, int list, int i) {
        return row((RecyclerView) main.findViewById(list), i);
    }

    static View row(RecyclerView rv, int i) {
        // A RecyclerView binds no holders until it is laid out, so an exact 1080 x 1920 measure
        // and layout runs first; without it, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String name(Activity main, int list, int i) {
        return ((TextView) row(main, list, i).findViewById(R.id.tv_name)).getText().toString();
    }

    static int icon(Activity main, int list, int i) {
        ImageView state = row(main, list, i).findViewById(R.id.img_state);
        // Returns the resource id the state icon's drawable was created from, for comparison with
        // R.mipmap values.
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    static int count(Activity main, int list) {
        // Reads the adapter's count, so rows that are not laid out still count.
        return ((RecyclerView) main.findViewById(list)).getAdapter().getItemCount();
    }

    /** Confirms the latest confirm dialog. */
    static void confirm() {
        // Takes the latest AlertDialog to be the confirmation and clicks its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Lights.idle();
    }

    /** A BLE search lists only BLE lights, a found one can be dropped, time-out and cancel end it. */
    @Test
    public void searchListsLightsOfTheModeUntilTimeOutOrCancel() {
        // LED-1 and LED-3 are BLE lights and LED-SPP is classic; the search must list only the two
        // BLE lights, in the order they were added.
        Lights.addBle("LED-1", "11:22:33:44:55:01");
        Lights.addClassic("LED-SPP", "11:22:33:44:55:02");
        Lights.addBle("LED-3", "11:22:33:44:55:03");
        Activity main = settings(start(MainActivity.class));

        main.findViewById(R.id.img_search).performClick();
        // The progress dialog is captured right after the tap, before idling.
        Dialog progress = ShadowDialog.getLatestDialog();
        Lights.idle();
        assertTrue(progress.isShowing());
        assertEquals(2, count(main, R.id.rv_united));
        assertEquals("LED-1", name(main, R.id.rv_united, 0));
        assertEquals("LED-3", name(main, R.id.rv_united, 1));

        // Deleting a found light needs confirmation. It then removes that light from the found
        // list without saving or connecting the remaining one.
        row(main, R.id.rv_united, 1).findViewById(R.id.img_delete).performClick();
        assertEquals(2, count(main, R.id.rv_united));
        confirm();
        assertEquals(1, count(main, R.id.rv_united));
        assertEquals("LED-1", name(main, R.id.rv_united, 0));
        assertTrue(DeviceHelper.getInstance().getSaveDeviceList().isEmpty());
        assertFalse(Lights.get("11:22:33:44:55:01").isConnected());

        // Ten seconds of main-looper time let the search time out, which hides the progress
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(progress.isShowing());

        main.findViewById(R.id.img_search).performClick();
        Lights.idle();
        // Cancelling a second search's dialog ends that search: the dialog hides and no LE scan
        // callback stays registered.
        ShadowDialog.getLatestDialog().cancel();
        Lights.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /** In SPP mode, a found light connects, becomes current and saved (kept over a restart); a failure toasts; loss shows. */
    @Test
    public void tappingAFoundLightConnectsAndSavesIt() {
        // Switches to SPP, so the two classic lights are listed and the BLE one is not.
        BluetoothModel.changeModel();
        Light light = Lights.addClassic("LED-A", "11:22:33:44:55:0A");
        // LED-B is unreachable, so tapping its row (row 1) fails with a toast and saves nothing.
        Lights.addClassic("LED-B", "11:22:33:44:55:0B").setReachable(false);
        Lights.addBle("LED-BLE", "11:22:33:44:55:0C");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = settings(first.get());
        main.findViewById(R.id.img_search).performClick();
        Lights.idle();
        assertEquals(2, count(main, R.id.rv_united));

        row(main, R.id.rv_united, 1).performClick();
        Lights.idle();
        assertEquals(main.getString(R.string.device_connect_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(main, R.id.rv_device));

        // Tapping LED-A connects it, moves it from the found list to the saved list and marks it
        // current; a write then reaches it.
        row(main, R.id.rv_united, 0).performClick();
        Lights.idle();
        assertTrue(light.isConnected());
        assertEquals(1, count(main, R.id.rv_united));
        assertEquals("LED-A", name(main, R.id.rv_device, 0));
        assertEquals(R.mipmap.select_state_on, icon(main, R.id.rv_device, 0));
        BluetoothUtils.getInstance().write(new WriteConfig.Builder().build());
        assertEquals(1, light.getFrames().size());
        // A dropped connection shows the loss icon on the saved row.
        light.dropConnection();
        Lights.idle();
        assertEquals(R.mipmap.select_state_loss, icon(main, R.id.rv_device, 0));

        // After the first activity is destroyed, a new one still lists LED-A, so the save outlives
        // the activity.
        first.pause().stop().destroy();
        Activity again = settings(start(MainActivity.class));
        assertEquals("LED-A", name(again, R.id.rv_device, 0));
    }
}
