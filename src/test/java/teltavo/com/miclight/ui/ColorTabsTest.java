package teltavo.com.miclight.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.light.Light;
import standin.light.Lights;
import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.MainActivity;
import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.entity.ColorEntity;
import teltavo.com.miclight.ui.widget.CircleView;
import teltavo.com.miclight.ui.widget.ColorView;
import teltavo.com.miclight.util.ColorUtil;
import teltavo.com.miclight.util.ConstantUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ColorTabsTest extends AppTest {

    /** The colour a touch half-way left of the wheel's centre picks: hue 180, half saturation. */
    private final int picked = Color.HSVToColor(new float[]{180f, .5f, 1f});
    /**
     * These three fill colour bytes 9 to 11 of a frame sent after a pick.
     */
    private final int r = Color.red(picked), g = Color.green(picked), b = Color.blue(picked);

    /** Home's picker and bars write the light and label the bars; while off a hint shows. */
    @Test
    public void homeColour() {
        Light light = connect();
        View home = tab(start(MainActivity.class), 0);
        slide(home, R.id.seekbar_light, 128);
        // A bar at 128 gives brightness byte 128; with no colour chosen yet, the frame carries one
        // white colour and speed 50.
        assertArrayEquals(new int[]{0xA5, 1, 2, 1, 128, 0, 0, 50, 1, 255, 255, 255}, last(light));
        slide(home, R.id.seekbar_strobe, 3);
        assertEquals(3, last(light)[5]);
        // Labels scale the bars: brightness 128 of 255 shows 50 per cent, and strobe 3 shows 3 × 5
        // = 15.
        assertEquals("50", text(home, R.id.tv_seekbar_light));
        assertEquals("15", text(home, R.id.tv_seebar_strobe));

        // The record now holds brightness 7 and strobe 9, yet the pick below sends the bars' 128
        // and 3, so Home's picker takes these values from its bars.
        BluetoothUtils.getInstance().write(new WriteConfig.Builder().setLight(7).setFlash(9).build());
        // Even while the light is off the frame is still sent, with byte 1 at 0, and a toast
        // reports the state.
        ConstantUtil.DEVICE_ON_OFF = false;
        pick(home);
        assertArrayEquals(new int[]{0xA5, 0, 2, 1, 128, 3, 0, 50, 1, r, g, b}, last(light));
        assertEquals(picked, ((CircleView) home.findViewById(R.id.view_color)).getColor());
        assertEquals("The light is off", ShadowToast.getTextOfLatestToast());
    }

    /** DIY selection, mode toggle, saving a slot, slot and bar writes, save on pause, restart. */
    @Test
    public void diySlots() {
        Light light = connect();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View diy = tab(main.get(), 1);
        View toggle = diy.findViewById(R.id.img_color_mode);
        ColorView selection = diy.findViewById(R.id.color_view);
        tap(diy.findViewById(R.id.view_while));
        // With one colour in the selection the mode toggle stays hidden; adding the second colour
        // shows it.
        assertEquals(View.INVISIBLE, toggle.getVisibility());
        pick(diy);
        tap(diy.findViewById(R.id.view_ok));
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertEquals(ColorView.ColorType_Rectangle, selection.getType());
        List<Integer> two = Arrays.asList(Color.WHITE, picked);
        assertEquals(two, selection.getColors());

        click(diy, R.id.btn_2);
        click(diy, R.id.img_select);
        // Brightness is 255, and the two colours are white and then the picked one.
        int[] slotFrame = {0xA5, 1, 2, 1, 255, 0, 0, 50, 2, 255, 255, 255, r, g, b};
        assertArrayEquals(slotFrame, last(light));
        // Index 1 is the slot behind btn_2.
        ColorEntity slot = ColorUtil.getColorEntityList().get(1);
        assertEquals(two, slot.getColors());
        assertEquals(ColorView.ColorType_Rectangle, slot.getType());

        // The selection still holds two colours, so the 14th black tap would make 16; it is
        // refused at the cap of 15, with a toast.
        for (int i = 0; i < 14; i++) {
            tap(diy.findViewById(R.id.view_black));
        }
        assertEquals(15, selection.getColors().size());
        assertEquals("Exceed maximum quantity", ShadowToast.getTextOfLatestToast());
        // Clicking the selection empties it and hides the toggle again.
        click(diy, R.id.color_view);
        assertEquals(0, selection.getColors().size());
        assertEquals(View.INVISIBLE, toggle.getVisibility());

        click(diy, R.id.btn_2);
        // Choosing a slot first sends a plain white frame and only sends the slot's own frame
        // after a delay, so this check must come before idling.
        assertArrayEquals(new int[]{0xA5, 1, 2, 1, 255, 0, 0, 50, 1, 255, 255, 255}, last(light));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertArrayEquals(slotFrame, last(light));

        int frames = light.getFrames().size();
        slide(diy, R.id.seekbar_light, 100);
        slide(diy, R.id.seekbar_speed, 70);
        slide(diy, R.id.seekbar_strobe, 4);
        // Each drag sends one frame.
        assertEquals(frames + 3, light.getFrames().size());
        slotFrame[4] = 100;
        slotFrame[5] = 4;
        // A speed bar at 70 goes out as 30 in byte 7.
        slotFrame[7] = 30;
        assertArrayEquals(slotFrame, last(light));
        // Labels: brightness 100 of 255 shows about 39 per cent, speed 70 shows 7, and strobe 4
        // shows 4 × 5 = 20.
        assertEquals("39 7 20", text(diy, R.id.tv_seekbar_light) + " " + text(diy, R.id.tv_seebar_speed)
                + " " + text(diy, R.id.tv_seebar_strobe));

        // Tearing the screen down stores the slot with the brightness its bar last set, so a new
        // main screen replays the same frame.
        main.pause().stop().destroy();
        assertEquals(100, ColorUtil.getColorEntityList().get(1).getLight());
        diy = tab(start(MainActivity.class), 1);
        click(diy, R.id.btn_2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertArrayEquals(slotFrame, last(light));
    }

    /** DIY's rules: four empty slots at first; the speed bar's conversions are inverses over 0..100. */
    @Test
    public void slotRules() {
        List<ColorEntity> slots = ColorUtil.getColorEntityList();
        assertEquals(4, slots.size());
        for (ColorEntity slot : slots) {
            assertEquals(0, slot.getColors().size());
        }
        // Applied either way round, the two conversions return the value they started from, for
        // every bar position from 0 to 100.
        for (int v = 0; v <= 100; v++) {
            assertEquals(v, ColorEntity.calculateSlider(ColorEntity.calculateSpeed(v)));
            assertEquals(v, ColorEntity.calculateSpeed(ColorEntity.calculateSlider(v)));
        }
    }

    private static Light connect() {
        Light light = Lights.addBle("LED", "11:22:33:44:55:66");
        connect(new DeviceInfo("11:22:33:44:55:66", "LED"));
        return light;
    }

    /** Taps the tab and returns its fragment's view, laid out. */
    private static View tab(MainActivity main, int index) {
        // Any index other than 0 taps the DIY tab.
        main.findViewById(index == 0 ? R.id.tab_home : R.id.tab_diy).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The fragment at this index is taken to be the tab's, which relies on the manager's add
        // order matching the tab order.
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** A click; ButterKnife takes the next one only after the main looper ran. */
    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are 0, and meta state is empty.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** Touches the colour picker half-way between its centre and its left edge. */
    private static void pick(View screen) {
        View picker = screen.findViewById(R.id.color_picker);
        // A quarter of the width is half-way from the left edge to the centre; the tab helper's
        // layout gives the picker a non-zero size.
        float x = picker.getWidth() / 4f, y = picker.getHeight() / 2f;
        touch(picker, MotionEvent.ACTION_DOWN, x, y);
        touch(picker, MotionEvent.ACTION_UP, x, y);
    }

    /** A drag of the bar to the progress: its listener is told as by a finger. */
    private static void slide(View screen, int id, int progress) {
        SeekBar bar = screen.findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress already reports the change with fromUser false; the explicit call adds the
        // one a finger would give.
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The last frame the light got, unsigned, without its checksum. */
    private static int[] last(Light light) {
        List<byte[]> frames = light.getFrames();
        byte[] frame = frames.get(frames.size() - 1);
        // The array is one shorter so the trailing checksum is dropped; & 0xFF turns the signed
        // byte -91 back into 0xA5.
        int[] values = new int[frame.length - 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = frame[i] & 0xFF;
        }
        return values;
    }
}
