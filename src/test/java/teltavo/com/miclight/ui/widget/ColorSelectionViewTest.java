/*
 * Tests ColorSelectionView with native graphics, so the wheel image has real pixels to sample.
 * pickAndConfirm hosts the view full screen, taps the wheel, and checks the focus ring, the swatch
 * and the callback reports. sparkBlinksUntilDetached samples the confirm text colour while spark
 * runs, and again after the view is removed.
 */
package teltavo.com.miclight.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorSelectionViewTest extends AppTest {

    /**
     * A touch in the wheel picks, rings and shows its pixel, also when the view is larger
     * than its wheel; outside nothing; confirm reports.
     */
    @Test
    public void pickAndConfirm() {
        Activity host = start(Activity.class);
        ColorSelectionView view = new ColorSelectionView(host);
        host.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
        // 100 ms of main-looper time lets the view finish layout, so the widths read below are
        // real.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> reports = new ArrayList<>();
        view.setCallback(new ColorSelectionView.IColorSelectionCallback() {
            public void onColorSelect(int color) {
                reports.add("select " + Integer.toHexString(color));
            }

            public void onTouchColor(int color) {
                reports.add("touch " + Integer.toHexString(color));
            }
        });
        View wheel = view.findViewById(R.id.img_color);
        View ring = view.findViewById(R.id.img_focus);
        View swatch = view.findViewById(R.id.select_color);
        // The touch point in wheel coordinates; for a 500 px wheel, it is (200, 100).
        int size = wheel.getWidth(), x = size * 2 / 5, y = size / 5;
        // The view must be wider than its wheel, which shows the touch is read relative to the
        // wheel.
        assertTrue(view.getWidth() > size);

        touch(wheel, x, y);
        // The corner (0, 0) lies outside the wheel, so it must leave the ring, the swatch and the
        // reports unchanged.
        touch(wheel, 0, 0);
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) ring.getLayoutParams();
        // The ring is centred on the first touch: its margins are the touch point minus half the
        // ring's own size.
        assertEquals(Arrays.asList(x - ring.getWidth() / 2, y - ring.getHeight() / 2),
                Arrays.asList(at.leftMargin, at.topMargin));
        assertEquals(Color.RED, ((ColorDrawable) swatch.getBackground()).getColor());
        view.findViewById(R.id.tv_confirm).performClick();
        // There is exactly one touch report, from the first touch, followed by confirm's select
        // with the same red.
        assertEquals(Arrays.asList("touch ffff0000", "select ffff0000"), reports);
    }

    /** Spark blinks the confirm text transparent, red, green until the view leaves its window. */
    @Test
    public void sparkBlinksUntilDetached() throws Exception {
        Activity host = start(Activity.class);
        ColorSelectionView view = new ColorSelectionView(host);
        host.setContentView(view);
        TextView confirm = view.findViewById(R.id.tv_confirm);
        view.spark(host);
        Set<Integer> seen = new HashSet<>();
        // Twenty samples 50 ms apart, about one second in total, must see all three colours and no
        // other.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            seen.add(confirm.getCurrentTextColor());
        }
        assertEquals(new HashSet<>(Arrays.asList(Color.TRANSPARENT, Color.RED, Color.GREEN)), seen);
        ((ViewGroup) view.getParent()).removeView(view);
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
        // Sets a colour outside the cycle, then waits 700 ms; the text stays blue only if no blink
        // step ran.
        confirm.setTextColor(Color.BLUE);
        Thread.sleep(700);
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.BLUE, confirm.getCurrentTextColor());
    }

    private static void touch(View view, float x, float y) {
        // Sends a single ACTION_DOWN at (x, y) in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
