/*
 * Static helpers that show short or long toasts, from a string resource or from text, through
 * MyApplication's context.
 */
package teltavo.com.miclight.util;

import android.widget.Toast;

import teltavo.com.miclight.MyApplication;

/**
 * Toasts on the application context, so callers need no activity.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(int resId) {
        Toast.makeText(MyApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Long toasts take only a string resource id; there is no text overload for them.
     */
    public static void showLong(int resId) {
        Toast.makeText(MyApplication.getAppContext(), resId, Toast.LENGTH_LONG).show();
    }
}
