package teltavo.com.miclight;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The manifest's Application: keeps the application context and the activity in front for code
 * that has neither at hand.
 */
public class MyApplication extends Application {

    private static Context sAppContext;
    /**
     * Weak, so a finished activity is not kept alive until the next one resumes.
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * BaseActivity calls this from onCreate and onResume.
     */
    public static void setCurrentActivity(Activity activity) {
        sCurrentActivity = new WeakReference<>(activity);
    }
}
