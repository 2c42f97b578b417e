/*
 * Lets the user build a color palette from black, white and a color picker, store it in one of
 * four slot buttons, and send the selected slot's colors with brightness, speed and strobe
 * settings to the device through BluetoothUtils. onCreateView loads the slot entities from
 * ColorUtil, wires listeners in intColorBtn and fills the sliders from the first slot. Clicking a
 * slot makes its entity current. Releasing a slider edits that entity and writes it. The select
 * image copies the palette into the highlighted slot, saves the list and posts a
 * ColorListChangeEvent, and the list is saved again on pause.
 */
package teltavo.com.miclight.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.entity.ColorEntity;
import teltavo.com.miclight.event.ColorListChangeEvent;
import teltavo.com.miclight.ui.widget.CircleView;
import teltavo.com.miclight.ui.widget.ColorView;
import teltavo.com.miclight.ui.widget.HomeColorView;
import teltavo.com.miclight.ui.widget.colorpicker.ColorPickerView;
import teltavo.com.miclight.util.BusProvider;
import teltavo.com.miclight.util.ColorUtil;
import teltavo.com.miclight.util.ConstantUtil;
import teltavo.com.miclight.util.ToastUtil;

public class DIYFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.seekbar_light)     SeekBar    seekbarLight;
    @Bind(R.id.seekbar_speed)     SeekBar    seekbarSpeed;
    @Bind(R.id.seekbar_strobe) SeekBar seekbarStrobe;
    @Bind(R.id.btn_1) HomeColorView btn1;
    @Bind(R.id.btn_2) HomeColorView btn2;
    @Bind(R.id.btn_3) HomeColorView btn3;
    @Bind(R.id.btn_4) HomeColorView btn4;
    @Bind(R.id.ll_speed) LinearLayout llSpeed;
    @Bind(R.id.img_color_mode) ImageView imgColorMode;
    @Bind(R.id.tv_seekbar_light) TextView tvSeekbarLight;
    @Bind(R.id.tv_seebar_strobe) TextView tvSeekbarStrobe;
    @Bind(R.id.tv_seebar_speed) TextView tvSeekbarSpeed;
    @Bind(R.id.layout_seek_bar) LinearLayout layoutSeekBar;
    @Bind(R.id.layout_btn) LinearLayout layoutBtn;
    @Bind(R.id.view_while) CircleView viewWhite;
    @Bind(R.id.view_black) CircleView viewBlack;
    @Bind(R.id.color_view) ColorView colorView;
    @Bind(R.id.color_picker) ColorPickerView colorPicker;
    @Bind(R.id.view_ok) CircleView viewOk;
    @Bind(R.id.img_select) ImageView imgSelect;
    /**
     * Slot entities loaded by ColorUtil. Index i belongs to the button at mBtnList index i, and
     * intColorBtn reads indices 0 to 3.
     */
    private List<ColorEntity>  mColorEntityList; // 总的颜色块 list
    /**
     * The entity that the seek bars show and edit and that writeDevice sends. It starts as slot 0
     * and changes on a slot click or on select.
     */
    private ColorEntity        mColorEntity;
    private List<HomeColorView> mBtnList          = new ArrayList<>();
    /**
     * Main-thread handler, used only for the delayed full write after a slot click.
     */
    private Handler             mHandler          = new Handler();
    /**
     * The highlighted slot button. It is null until a slot is clicked, and the select action does
     * nothing while it is null.
     */
    private HomeColorView       mCurrentBtn;
    /**
     * ColorView.ColorType_Linear or ColorType_Rectangle. The toggle image is selected while this is
     * ColorType_Linear.
     */
    private int  selectionType   = ColorView.ColorType_Linear;
    /**
     * Time of the last color picker event that was acted on, used for the 60 ms throttle in the
     * picker listener.
     */
    private long colorPickerLastTime = 0;
    /**
     * The palette being assembled. The black and white handlers stop adding at 15 entries, and the
     * select action copies it into a slot.
     */
    private ArrayList <Integer> selectionColors = new ArrayList <>(); // selection colors

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View     view = inflater.inflate(R.layout.framgent_diy, container, false);
        // Binding has to come before intColorBtn, which attaches listeners to the bound views and
        // writes values into them.
        ButterKnife.bind(this, view);

        // Loaded before intColorBtn, which takes entries 0 to 3 from this list to draw the buttons
        // and choose the initial entity.
        mColorEntityList = ColorUtil.getColorEntityList();
        intColorBtn();
        seekbarLight.setOnSeekBarChangeListener(this);
        seekbarSpeed.setOnSeekBarChangeListener(this);
        seekbarStrobe.setOnSeekBarChangeListener(this);


        return view;
    }

    /**
     * 配置 seek bar
     */
    private void setSeekBar() {

        // ColorEntity.calculateSlider converts the stored speed into a slider position. The speed
        // slider is dimmed and disabled when the entity has fewer than two colors.
        int speed = ColorEntity.calculateSlider(mColorEntity.getSpeed());
        if (mColorEntity.getColors().size() < 2) {
            llSpeed.setAlpha(0.2f);
            seekbarSpeed.setEnabled(false);
        } else {
            llSpeed.setAlpha(1f);
            seekbarSpeed.setEnabled(true);
        }

        // setProgress fires onProgressChanged only when the value changes, so the labels are also
        // set directly below.
        seekbarSpeed.setProgress(speed);
        seekbarLight.setProgress(mColorEntity.getLight());
        seekbarStrobe.setProgress(mColorEntity.getFlash());
        setSpeedTxt(speed);
        setStrobeTxt(mColorEntity.getFlash());
        setLightTxt(mColorEntity.getLight());
    }


    /**
     * Shows speed as the slider position divided by 10 with integer division, e.g. 57 shows "5".
     */
    private void setSpeedTxt(int process){
        tvSeekbarSpeed.setText(String.valueOf(process / 10));
    }

    /**
     * Shows strobe as progress times 5, e.g. 20 shows "100".
     */
    private void setStrobeTxt(int process){
        tvSeekbarStrobe.setText(String.valueOf(process * 5 ));
    }

    /**
     * Converts brightness to a percentage by dividing by 2.55 and truncating: 255 gives 100, and
     * 128 gives 50.19, shown as 50.
     */
    private void setLightTxt(int process){
        tvSeekbarLight.setText(String.valueOf((int)(process / 2.55)));
    }

    /**
     * 初始化 4 个 button
     */
    @SuppressLint("ClickableViewAccessibility")
    private void intColorBtn() {

        // The mode image switches selectionType between linear and rectangle. It stays selected
        // while linear, and the palette is redrawn in the new layout.
        imgColorMode.setOnClickListener(v -> {
            // change color mode
            selectionType = selectionType == ColorView.ColorType_Linear ? ColorView.ColorType_Rectangle : ColorView.ColorType_Linear;
            imgColorMode.setSelected(selectionType == ColorView.ColorType_Linear);
            colorView.setParams(selectionColors,selectionType);
        });

        viewWhite.setBackgroundColor(Color.WHITE);
        viewBlack.setBackgroundColor(Color.BLACK);
        // The black and white circles act only on ACTION_UP but return true for every event, so
        // the view keeps receiving the gesture. A full palette shows a toast and adds nothing. The
        // color is sent to the device even when it is off, and only a hint is shown.
        viewBlack.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP){
                if(selectionColors.size() >= 15 ){
                    ToastUtil.showShort("Exceed maximum quantity");
                    return true;
                }
                selectionColors.add(Color.BLACK);
                selectionColorChange();

                WriteConfig config = new WriteConfig.Builder().setColor(Color.BLACK).build();
                BluetoothUtils.getInstance().write(config);
                if(!ConstantUtil.DEVICE_ON_OFF ){
                    ToastUtil.showShort(R.string.light_off_hint);
                }
            }

            return true;
        });

        viewWhite.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP){
                if(selectionColors.size() >= 15 ){
                    ToastUtil.showShort("Exceed maximum quantity");
                    return true;
                }
                selectionColors.add(Color.WHITE);
                selectionColorChange();

                // White, unlike black, is written with channel 3 set on the builder.
                BluetoothUtils.getInstance().write(new WriteConfig.Builder().setColor(Color.WHITE).setChannel(3).build());
                if(!ConstantUtil.DEVICE_ON_OFF ){
                    ToastUtil.showShort(R.string.light_off_hint);
                }
            }

            return true;
        });

        // Appends the color shown on the confirm circle to the palette. Nothing is sent to the
        // device.
        viewOk.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP){
                selectionColors.add(viewOk.getColor());
                selectionColorChange();
            }
            return true;
        });

        // Changes the picker makes on its own are ignored. For user drags, an event that comes
        // less than 60 ms after the last accepted one is dropped unless ok is true. For example,
        // events at 0, 30 and 70 ms send only the 0 and 70 ms colors.
        colorPicker.subscribe(((newColor,userFromUser,ok) ->{
            // from user or not.
            if(!userFromUser){
                return;
            }
            // because the bluetooth code writing cases blocking problem.
            long currentTime = System.currentTimeMillis();
            if (currentTime - colorPickerLastTime < 60 && !ok) {
                return;
            }
            colorPickerLastTime = currentTime;

            // An accepted color updates the confirm circle and is written with default slider
            // values.
            viewOk.setBackgroundColor(newColor);
            BluetoothUtils.getInstance().write(new WriteConfig.Builder().setColor(newColor).setDefaultSlider().build());
            if(!ConstantUtil.DEVICE_ON_OFF ){
                ToastUtil.showShort(R.string.light_off_hint);
                return;
            }

        }));
        colorPicker.setInitialColor(Color.RED); // initial value.



        // The order of these adds fixes the slot index used everywhere: btn1 is index 0 and btn4
        // is index 3.
        mBtnList.add(btn1);
        mBtnList.add(btn2);
        mBtnList.add(btn3);
        mBtnList.add(btn4);
        mColorEntity = mColorEntityList.get(0);

        for (int i = 0; i < mBtnList.size(); i++) {
            // The cast assumes getColors returns an ArrayList at runtime.
            ArrayList<Integer> list = (ArrayList<Integer>) mColorEntityList.get(i).getColors();
            mBtnList.get(i).setParams(list, mColorEntityList.get(i).getType(),"");
        }

        // Runs after mColorEntity is set to slot 0, so the sliders first show that slot.
        setSeekBar();
    }


    /**
     * selection color change
     */
    private void selectionColorChange(){
        // The mode toggle is hidden when there are fewer than two colors. Because INVISIBLE is
        // used rather than GONE, it keeps its layout space.
        if(selectionColors.size() < 2){
            imgColorMode.setVisibility(View.INVISIBLE);
        } else {
            imgColorMode.setVisibility(View.VISIBLE);
        }

        // The color view is redrawn with a "Clear" label, and clicking it empties the palette
        // through onClick.
        colorView.setParams(selectionColors,selectionType,"Clear");
    }

    @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.color_view, R.id.img_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                colorBtnClick(0);
                break;
            case R.id.btn_2:
                colorBtnClick(1);
                break;
            case R.id.btn_3:
                colorBtnClick(2);
                break;
            case R.id.btn_4:
                colorBtnClick(3);
                break;
            case R.id.color_view:// clear event
                selectionColors.clear();
                selectionColorChange();
                break;
            case R.id.img_select:// select event
                    if(mCurrentBtn != null){
                        // The palette is copied, so later edits to selectionColors don't change
                        // the saved slot.
                        ArrayList <Integer> selectionColorList = new ArrayList <>();
                        selectionColorList.addAll(selectionColors);
                        int index = mBtnList.indexOf(mCurrentBtn);
                        if (index != -1) {
                            // Emptiness is checked before the colors are replaced, so a slot
                            // filled for the first time gets default slider values.
                            boolean hasColor = mColorEntityList.get(index).getColors().size() > 0;

                            mColorEntityList.get(index).setColors(selectionColorList);
                            mColorEntityList.get(index).setType(selectionType);
                            if(!hasColor){
                                mColorEntityList.get(index).setDefaultSlider();
                            }

                            // changeColorEntity then saves the list, makes this slot current and
                            // posts the change event.
                            changeColorEntity(mCurrentBtn,mColorEntityList.get(index));
                        }
                    }
                break;

        }
    }

    /**
     * 四个按钮的点击事件
     *
     * @param index
     */
    public void colorBtnClick(int index) {
        // Only the clicked button keeps a stroke of 4; all others are reset to 0.
        for (HomeColorView v : mBtnList) {
            v.setStroke(0);
        }
        mCurrentBtn = mBtnList.get(index);
        mCurrentBtn.setStroke(4);
        mCurrentBtn.showGradientText(); // show gradient text

        // A slot without colors is only highlighted, and the current entity and the device are
        // left unchanged.
        if (mCurrentBtn.isHasColor()) {
            ColorEntity mColor = mColorEntityList.get(index);
            mColor.setBtnPosition(index);
            mColorEntity = mColor;

            setSeekBar();
            // set first color
            ColorEntity entity = new ColorEntity();
            List<Integer> writeColorList = new ArrayList <>();
            // get(0) would throw if this slot's color list were empty.
            writeColorList.add(mColorEntity.getColors().get(0));
            entity.setColors(writeColorList);
            BluetoothUtils.getInstance().write(new WriteConfig.Builder().setColorEntity(entity).setSaveColor(false).build());
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed((this::writeDevice),200); // delay to write
        }
    }

    /**
     * 保存颜色块的方法，并刷新 UI
     *
     * @param btn
     * @param entity
     */
    private void changeColorEntity(HomeColorView btn, ColorEntity entity) {

        // btn must be in mBtnList, because indexOf returns -1 otherwise and get(-1) throws.
        int position = mBtnList.indexOf(btn);
        ColorEntity deColorEntity = mColorEntityList.get(position);

        if(deColorEntity.getColors().size() < 1 ){ // default model
            deColorEntity.setColors(entity.getColors());
            deColorEntity.setDefaultSlider();
        } else {
            deColorEntity.setColors(entity.getColors());
        }
        deColorEntity.setType(entity.getType());
        // The whole list is persisted, then this entity becomes current and the sliders are
        // refreshed from it.
        ColorUtil.saveColorList(mColorEntityList); // save the list
        mColorEntity = deColorEntity;
        setSeekBar(); // refresh the seek bars

        BusProvider.getBus().post(new ColorListChangeEvent(deColorEntity));
        // Redraws mCurrentBtn, which the only caller passes in as btn.
        mCurrentBtn.setParams((ArrayList<Integer>) deColorEntity .getColors(),deColorEntity.getType(),"");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null. A write still pending on mHandler reads only
        // mColorEntity, not views.
        ButterKnife.unbind(this);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // During a drag only the labels change, and values are stored and sent in
        // onStopTrackingTouch. The setProgress calls in setSeekBar also arrive here.
        switch (seekBar.getId()) {
            case R.id.seekbar_light:
                setLightTxt(progress);
                break;
            case R.id.seekbar_speed:
                setSpeedTxt(progress);
                break;
            case R.id.seekbar_strobe:
                setStrobeTxt(progress);
                break;
        }
    }

    public void onSeekBarChange() {
        writeDevice();
    }


    /**
     * Sends the whole current entity. When ConstantUtil.DEVICE_ON_OFF is false it shows a hint and
     * skips the write, unlike the black and white handlers, which write anyway.
     */
    private void writeDevice() {
        if (mColorEntity != null) {
            if(!ConstantUtil.DEVICE_ON_OFF ){
                ToastUtil.showShort(R.string.light_off_hint);
                return;
            }

            BluetoothUtils.getInstance().write(new WriteConfig.Builder().setColorEntity(mColorEntity).build());
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * On release, the new value is stored in mColorEntity and the entity is written. Speed is
     * converted through ColorEntity.calculateSpeed, while light and strobe are stored as the raw
     * progress.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        KLog.e(">> seekbar  =" + seekBar.getProgress());

        switch (seekBar.getId()) {
            case R.id.seekbar_light:
                setLightTxt(seekBar.getProgress());

                mColorEntity.setLight(seekBar.getProgress());
                onSeekBarChange();
                break;
            case R.id.seekbar_speed:
                setSpeedTxt(seekBar.getProgress());

                mColorEntity.setSpeed(ColorEntity.calculateSpeed(seekBar.getProgress()));
                onSeekBarChange();
                break;
            case R.id.seekbar_strobe:
                setStrobeTxt(seekBar.getProgress());

                mColorEntity.setFlash(seekBar.getProgress());
                onSeekBarChange();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Slider edits change entities inside mColorEntityList in place, and onStopTrackingTouch
        // doesn't save them, so this save persists them.
        ColorUtil.saveColorList(mColorEntityList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected boolean isGetOnBus() {
        return true;
    }
}
