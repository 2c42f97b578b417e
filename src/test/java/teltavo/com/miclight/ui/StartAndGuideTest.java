/*
 * Follows app start: the welcome screen, then the guide chosen by the stored key_first flag, then
 * the main screen. welcome checks the version label and the 3 s delay, then returns the activity
 * it started. swipe feeds a view pager a leftward drag, and SettingsEntriesTest reuses it.
 */
package teltavo.com.miclight.ui;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.MainActivity;
import teltavo.com.miclight.R;
import teltavo.com.miclight.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndGuideTest extends AppTest {

    private Activity welcome() {
        Activity welcome = start(WelcomeActivity.class);
        assertEquals("Version 1.0", ((TextView) welcome.findViewById(R.id.tv_version)).getText().toString());
        // Advances 2900 ms, by which point nothing may have started. 100 ms more reaches 3000 ms,
        // when the next activity starts and welcome finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(welcome.isFinishing());
        return startNext(welcome);
    }

    /** The launcher shows the version, then after 3 s the guide (first run) or, later, MainActivity. */
    @Test
    public void startLeadsToGuideOnFirstRunElseToMain() {
        // With no key_first stored, the first run goes to OperatGuideActivity. Once key_first is
        // false, the next start goes to GuideActivity, which leads on to MainActivity.
        assertTrue(welcome() instanceof OperatGuideActivity);
        SPUtils.put(RuntimeEnvironment.getApplication(), "key_first", false);
        Activity guide = welcome();
        assertTrue(guide instanceof GuideActivity);
        assertTrue(startNext(guide) instanceof MainActivity);
    }

    /** On the first run back is hidden, close shows after a swipe and stores key_first=false. */
    @Test
    public void firstRunGuideClosesAfterSwipe() {
        Activity guide = start(OperatGuideActivity.class);
        View close = guide.findViewById(R.id.tv_close);
        assertEquals(View.GONE, guide.findViewById(R.id.img_back).getVisibility());
        assertFalse(close.isShown());
        swipe(guide.findViewById(R.id.view_pager));
        // Close appears only once the pager has been swiped.
        assertTrue(close.isShown());
        close.performClick();
        // SPUtils.get is given true as its default, so reading false proves that close wrote the
        // flag.
        assertFalse((Boolean) SPUtils.get(guide, "key_first", true));
        assertTrue(guide.isFinishing());
        assertTrue(startNext(guide) instanceof GuideActivity);
    }

    static void swipe(View pager) {
        long t = SystemClock.uptimeMillis();
        // Four events at y 100, moving from x 250 to 20 at 20 ms steps (down, two moves, up), make
        // a 230 px leftward drag over 60 ms.
        float[] xs = {250, 200, 100, 20};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 100, 0));
        }
    }
}
