package teltavo.com.miclight.ui.widget.colorpicker;

/**
 * Told of every colour a ColorPickerView picks.
 */
public interface ColorObserver {

    /**
     * @param fromUser        true for a touch, false for setInitialColor
     * @param shouldPropagate true when the colour is final (the lifting touch, or set from code);
     *                        false while the finger still moves
     */
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
