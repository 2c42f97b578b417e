package teltavo.com.miclight.ble;

import java.util.ArrayList;
import java.util.List;

import teltavo.com.miclight.entity.ColorEntity;
import teltavo.com.miclight.ui.widget.ColorView;
import teltavo.com.miclight.util.ConstantUtil;

/**
 * One write to the light. No protocol came with the lights, so a config becomes this plain frame
 * (toFrame), every value one unsigned byte:
 *
 *   0        0xA5       header
 *   1        on/off     1 on, 0 off
 *   2        channel    2 colour, 3 white
 *   3        colour     1: show the colours below; 0: keep the colours shown, take only light and flash
 *   4        light      brightness 0-255
 *   5        flash      strobe 0-20
 *   6        type       how the colours play: 0 blocks, 1 gradient (ColorView.ColorType_*)
 *   7        speed      ColorEntity speed, a delay 0-100 (smaller is faster)
 *   8        n          number of colours, 0-15
 *   9..      R, G, B    n times
 *   last     checksum   sum of bytes 1 up to the one before it, low 8 bits
 *
 * A Builder starts from the write record (what the light was last set to), so a config that sets
 * only the brightness keeps the colours, flash and speed shown.
 */
public class WriteConfig {

    private static final int HEADER = 0xA5;

    /**
     * 1 on, 0 off; taken from ConstantUtil.DEVICE_ON_OFF when built, set again by callers that
     * write the record again.
     */
    public int onOff;
    final List<Integer> colors;
    final int type;
    final int speed;
    final int light;
    final int flash;
    final int channel;
    final boolean sendColor;
    final boolean saveColor;

    private WriteConfig(Builder builder) {
        onOff = ConstantUtil.DEVICE_ON_OFF ? 1 : 0;
        colors = builder.colors;
        type = builder.type;
        speed = builder.speed;
        light = builder.light;
        flash = builder.flash;
        channel = builder.channel;
        sendColor = builder.sendColor;
        saveColor = builder.saveColor;
    }

    /**
     * The frame for the light, laid out as described above.
     */
    public byte[] toFrame() {
        int n = colors.size();
        byte[] frame = new byte[10 + 3 * n];
        frame[0] = (byte) HEADER;
        frame[1] = (byte) onOff;
        frame[2] = (byte) channel;
        frame[3] = (byte) (sendColor ? 1 : 0);
        frame[4] = (byte) light;
        frame[5] = (byte) flash;
        frame[6] = (byte) type;
        frame[7] = (byte) speed;
        frame[8] = (byte) n;
        for (int i = 0; i < n; i++) {
            int color = colors.get(i);
            frame[9 + 3 * i] = (byte) (color >> 16);
            frame[10 + 3 * i] = (byte) (color >> 8);
            frame[11 + 3 * i] = (byte) color;
        }
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    public static class Builder {

        private List<Integer> colors = new ArrayList<>();
        private int type = ColorView.ColorType_Rectangle;
        private int speed;
        private int light;
        private int flash;
        private int channel = 2;
        private boolean sendColor = true;
        private boolean saveColor = true;

        /**
         * Colours, type, speed, light and flash come from the write record; before any, the light
         * is white with the default sliders. Channel (colour), sendColor and saveColor (both true)
         * are not carried over.
         */
        public Builder() {
            WriteConfig record = BluetoothUtils.getInstance().mWriteRecord;
            if (record == null) {
                colors.add(0xFFFFFFFF);
                setDefaultSlider();
            } else {
                colors.addAll(record.colors);
                type = record.type;
                speed = record.speed;
                light = record.light;
                flash = record.flash;
            }
        }

        /**
         * One colour, in place of the colours shown.
         */
        public Builder setColor(int color) {
            colors = new ArrayList<>();
            colors.add(color);
            return this;
        }

        public Builder setLight(int light) {
            this.light = light;
            return this;
        }

        public Builder setFlash(int flash) {
            this.flash = flash;
            return this;
        }

        /**
         * 2 colour, 3 white.
         */
        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        /**
         * False: the light keeps its colours and takes only light and flash.
         */
        public Builder setSendColor(boolean sendColor) {
            this.sendColor = sendColor;
            return this;
        }

        /**
         * False: the write does not become the write record (a passing write, e.g. music).
         */
        public Builder setSaveColor(boolean saveColor) {
            this.saveColor = saveColor;
            return this;
        }

        /**
         * A DIY slot: its colours, type, speed, light and flash.
         */
        public Builder setColorEntity(ColorEntity entity) {
            colors = new ArrayList<>(entity.getColors());
            type = entity.getType();
            speed = entity.getSpeed();
            light = entity.getLight();
            flash = entity.getFlash();
            return this;
        }

        /**
         * The default light, speed and flash of a new DIY slot.
         */
        public Builder setDefaultSlider() {
            ColorEntity entity = new ColorEntity();
            light = entity.getLight();
            speed = entity.getSpeed();
            flash = entity.getFlash();
            return this;
        }

        public WriteConfig build() {
            return new WriteConfig(this);
        }
    }
}
