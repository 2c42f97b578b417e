package teltavo.com.miclight.util;

import teltavo.com.miclight.ble.LEDProductEnum;

/**
 * App-wide state and constants.
 */
public final class ConstantUtil {

    private ConstantUtil() {
    }

    /**
     * The light's on/off state; on at start. Shake flips it, every write screen reads it.
     */
    public static boolean DEVICE_ON_OFF = true;

    /**
     * GradientTextView's colours, chosen to read on the app's dark background: the selected
     * state's vertical gradient (cyan to violet), plain text, and greyed-out (lost) text.
     */
    public static int TEXT_COLOR_START_SETTING = 0xFF00E5FF;
    public static int TEXT_COLOR_END_SETTING = 0xFFB388FF;
    public static int TEXT_COLOR_NORMAL_SETTING = 0xFFEEEEEE;
    public static int TEXT_COLOR_GRAY_SETTING = 0xFF808080;

    /**
     * This product. SettingFragment offers the Bluetooth-mode entry only for Rock.
     */
    public static LEDProductEnum ProductType = LEDProductEnum.Rock;
}
