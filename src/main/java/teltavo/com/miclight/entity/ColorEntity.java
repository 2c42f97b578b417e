package teltavo.com.miclight.entity;

import java.util.ArrayList;
import java.util.List;

import teltavo.com.miclight.ui.widget.ColorView;

/**
 * One DIY slot: its colours, how they are shown and played (type: ColorView.ColorType_Rectangle
 * for blocks, ColorType_Linear for a gradient) and its light (0-255), speed and flash (0-20).
 * A new entity has no colours, block type and the default sliders.
 */
public class ColorEntity {

    /**
     * The speed bar's range is 0..100 (seekbar_speed max).
     */
    private static final int SLIDER_MAX = 100;

    /**
     * Always an ArrayList: DIYFragment casts getColors() to one.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    private int type = ColorView.ColorType_Rectangle;
    /**
     * The speed as the light takes it: a delay, so smaller is faster (see calculateSpeed).
     */
    private int speed;
    private int light;
    private int flash;
    private int btnPosition;

    public ColorEntity() {
        setDefaultSlider();
    }

    /**
     * Speed from the speed bar's position: speed = 100 - slider, so moving the bar right makes the
     * change faster (a smaller delay). The exact inverse of calculateSlider over 0..100.
     */
    public static int calculateSpeed(int slider) {
        return SLIDER_MAX - slider;
    }

    /**
     * The speed bar's position for a stored speed: slider = 100 - speed.
     */
    public static int calculateSlider(int speed) {
        return SLIDER_MAX - speed;
    }

    /**
     * A slot's defaults: full light, the speed bar in the middle, no flash.
     */
    public void setDefaultSlider() {
        light = 255;
        speed = calculateSpeed(SLIDER_MAX / 2);
        flash = 0;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /**
     * Keeps a copy, so later changes to the caller's list do not reach this slot.
     */
    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setBtnPosition(int btnPosition) {
        this.btnPosition = btnPosition;
    }
}
