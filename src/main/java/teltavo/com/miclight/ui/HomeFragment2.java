/*
 * Lets the user pick a light color and set brightness and strobe, sending each change to the
 * Bluetooth device through BluetoothUtils as a WriteConfig. onCreateView inflates the layout,
 * binds the views, then wires the color picker observer and both seekbar listeners; onDestroyView
 * unbinds them. A color change sends the color plus both seekbar values, while a seekbar change
 * sends only its own value. Dragging is throttled to one write per 60 ms, and releasing a seekbar
 * always sends its final value.
 */
package teltavo.com.miclight.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.ui.widget.CircleView;
import teltavo.com.miclight.ui.widget.colorpicker.ColorObserver;
import teltavo.com.miclight.ui.widget.colorpicker.ColorPickerView;
import teltavo.com.miclight.util.ConstantUtil;
import teltavo.com.miclight.util.ToastUtil;

public class HomeFragment2 extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    @Bind(R.id.view_color)
    CircleView viewColor;
    @Bind(R.id.color_picker)
    ColorPickerView colorPicker;
    @Bind(R.id.seekbar_light)
    SeekBar seekbarLight;
    @Bind(R.id.tv_seekbar_light)
    TextView tvSeekbarLight;
    @Bind(R.id.seekbar_strobe)
    SeekBar seekbarStrobe;
    @Bind(R.id.tv_seebar_strobe)
    TextView tvSeekbarStrobe;

    /**
     * Time of the last throttled seekbar write, shared by both seekbars, so moving one can delay a
     * write from the other.
     */
    private long seekbarLastTime = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_home2, container, false);
        // Binding comes before init and the listener calls, because they all use the bound fields.
        ButterKnife.bind(this, view);
        init();

        seekbarLight.setOnSeekBarChangeListener(this);
        seekbarStrobe.setOnSeekBarChangeListener(this);
        return view;
    }

    private void init() {
        colorPicker.subscribe(new ColorObserver() {
            // This observer's own time of its last color write, separate from the seekbar
            // throttle.
            long lastTime = 0;

            @Override
            public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                viewColor.setBackgroundColor(color);
                // Only user-made changes are sent to the device; other changes still update the
                // preview circle above.
                if (!fromUser) return;
                // Writes within 60 ms of the previous one are dropped unless shouldPropagate is
                // set. For example, events at 0, 30 and 70 ms send at 0 and 70.
                if (System.currentTimeMillis() - lastTime < 60 && !shouldPropagate) return;
                lastTime = System.currentTimeMillis();
                BluetoothUtils.getInstance().write(new WriteConfig.Builder()
                        .setColor(color)
                        .setLight(seekbarLight.getProgress())
                        .setFlash(seekbarStrobe.getProgress())
                        .build());
                // The write is made even when the device flag says off; the user only gets a hint.
                if (!ConstantUtil.DEVICE_ON_OFF) {
                    ToastUtil.showShort(R.string.light_off_hint);
                }
            }
        });
        colorPicker.setInitialColor(Color.RED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes, and events less than 60 ms after the last write, return early, so
        // a drag does not flood the link. The label also stays unchanged until the next accepted
        // event or the release.
        if (!fromUser || System.currentTimeMillis() - seekbarLastTime < 60) return;
        seekbarLastTime = System.currentTimeMillis();
        switch (seekBar.getId()) {
            case R.id.seekbar_light:
                setLightTxt(progress);
                BluetoothUtils.getInstance().write(new WriteConfig.Builder().setLight(seekBar.getProgress()).build());
                break;
            case R.id.seekbar_strobe:
                setStrobeTxt(progress);
                BluetoothUtils.getInstance().write(new WriteConfig.Builder().setFlash(seekBar.getProgress()).build());
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sent without the throttle, so the value where the finger lifts reaches the device even
        // if its last progress events were dropped.
        switch (seekBar.getId()) {
            case R.id.seekbar_light:
                setLightTxt(seekBar.getProgress());
                BluetoothUtils.getInstance().write(new WriteConfig.Builder().setLight(seekBar.getProgress()).build());
                break;
            case R.id.seekbar_strobe:
                setStrobeTxt(seekBar.getProgress());
                BluetoothUtils.getInstance().write(new WriteConfig.Builder().setFlash(seekBar.getProgress()).build());
                break;
        }


    }

    private void setStrobeTxt(int progress) {
        // Shows progress times five, e.g. 10 becomes 50.
        tvSeekbarStrobe.setText(String.valueOf(progress * 5));
    }

    private void setLightTxt(int progress) {
        // Divides progress by 2.55 and truncates, e.g. 128 becomes 50, so a value near 255 reads
        // near 100.
        tvSeekbarLight.setText(String.valueOf((int) (progress / 2.55d)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
