package teltavo.com.miclight;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.light.Lights;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: starts the app under Robolectric as Android would (the
 * manifest's Application, then its launcher activity), runs the main looper through each screen's
 * timers, follows every activity it starts and prints the one then showing. Two stand-in lights,
 * one BLE and one classic, answer for real lights.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Lights.addBle("LED-BLE", "11:22:33:44:55:01");
        Lights.addClassic("LED-SPP", "11:22:33:44:55:02");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity showing = null;
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("started: " + screen.getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (!activity.isFinishing()) {
                showing = activity;
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("showing: " + (showing == null ? "nothing" : showing.getClass().getName()));
        Lights.reset();
    }
}
