/*
 * Static helper that reads the display's pixel height from a context's display metrics.
 */
package teltavo.com.miclight.util;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * The display height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
