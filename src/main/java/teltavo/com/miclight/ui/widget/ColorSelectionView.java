/*
 * Color-wheel picker built from an inflated layout: a wheel image, a focus ring, a preview swatch
 * and a confirm text. One-shot pre-draw listeners size the container to the wheel and record the
 * wheel's center, its radius and the ring's size. Touches inside the circle sample the wheel's
 * bitmap, move the ring, and pass the color to setSelectColor and the callback's onTouchColor. The
 * confirm click reports the last color through onColorSelect. spark() flashes the confirm text on
 * a Timer that is cancelled when the view is detached.
 */
package teltavo.com.miclight.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import teltavo.com.miclight.R;
import teltavo.com.miclight.util.ScreenUtil;
import teltavo.com.miclight.util.Uimg;

public class ColorSelectionView extends RelativeLayout {
    RelativeLayout rlLayout;
    ImageView imgColor;
    View selectColor;
    ImageView imgFocus;
    MyTextView tvConfirm;
    /**
     * When false, setSelectColor still stores the color but leaves the preview swatch as it is.
     */
    private boolean mIsSetSelectColor = true;

    /**
     * These stay 0 until imgFocus's first pre-draw. Until then setFocusPosition puts the ring's
     * top-left corner, not its center, at the given point.
     */
    private int focusWidth;//选色圈的width
    private int focusHeight;//height
    /**
     * Fetched from imgFocus on the first setFocusPosition, then mutated and set again on each
     * later call.
     */
    private LayoutParams params;

    private double centerX;//圆心X坐标
    private double centerY;//圆心Y坐标
    private double radius;//半径
    /**
     * Last color passed to setSelectColor, and the value the confirm click sends; it is 0 until a
     * touch picks a color.
     */
    private int mSelectColor;

    /**
     * Taken from imgColor on the first touch and reused for every later touch.
     */
    private Bitmap bgBitmap =null;
    private Timer timer;

    public ColorSelectionView(Context context) {
        super(context);
        init(context);
    }

    public ColorSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCallback(IColorSelectionCallback mCallback) {
        this.mCallback = mCallback;
    }

    private IColorSelectionCallback mCallback;

    /**
     * Whatever isView is, the swatch turns white, stops taking clicks, and the confirm text is
     * hidden. The flag only decides whether later picks recolor the swatch.
     */
    public void isSetSelectColor(boolean isView) {
        mIsSetSelectColor = isView;
        selectColor.setBackgroundColor(Color.WHITE);
        selectColor.setClickable(false);
        tvConfirm.setVisibility(GONE);
    }

    public void setColorDisplayRes(int res) {
        imgColor.setImageResource(res);
        invalidate();
    }

    /**
     * 初始化一些空间
     *
     * @param context
     */
    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_color_selection, this);
        tvConfirm = findViewById(R.id.tv_confirm);
        imgColor = findViewById(R.id.img_color);
        selectColor = findViewById(R.id.select_color);
        imgFocus = findViewById(R.id.img_focus);
        rlLayout = findViewById(R.id.rl_layout);
        // The wheel is square at 30% of the screen height. For example, a 1920 px tall screen
        // gives 576 x 576.
        double imageSize = ScreenUtil.getScreenHeight(getContext()) * 0.3;
        LayoutParams layoutParams = new LayoutParams((int) (imageSize), (int) (imageSize));
        imgColor.setLayoutParams(layoutParams);
        // The wheel's size is only known after layout, so this runs at its first pre-draw and then
        // unregisters itself. Integer halves are used: a 576 px wheel gives center (288, 288) and
        // radius 288, and the ring starts at the center.
        imgColor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imgColor.getViewTreeObserver().removeOnPreDrawListener(this);
                LayoutParams layoutParams = (LayoutParams) rlLayout.getLayoutParams();
                layoutParams.width = imgColor.getWidth();
                layoutParams.height = imgColor.getHeight();
                rlLayout.setLayoutParams(layoutParams);
                centerX = imgColor.getWidth() / 2;
                centerY = imgColor.getHeight() / 2;
                radius = centerX;
                setFocusPosition((int) centerX, (int) centerY);
                return true;
            }
        });
        imgFocus.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imgFocus.getViewTreeObserver().removeOnPreDrawListener(this);
                focusWidth = imgFocus.getWidth();//选色圈的width
                focusHeight = imgFocus.getHeight();
                return true;
            }
        });
        touchListener();
    }

    /**
     * 选取颜色图片触摸 效果
     */
    @SuppressLint("ClickableViewAccessibility")
    private void touchListener() {
        // Always returns true, so the wheel consumes the gesture and keeps receiving MOVE and UP
        // after DOWN.
        imgColor.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bgBitmap==null){
                    bgBitmap= Uimg.getBitmap(imgColor);
                }
                // 0 means no pick. It stays 0 outside the circle or outside the bitmap, and a
                // fully transparent pixel (ARGB 0) is also skipped, so none of these reach the
                // callback.
                int touchColor = 0;
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                int bitmapWidth = bgBitmap.getWidth();
                int bitmapHeight = bgBitmap.getHeight();

                //计算触摸点到圆心的距离
                double distance = Math.sqrt(Math.pow(eventX - centerX, 2) + Math.pow(eventY - centerY, 2));
                Log.e("touchListener","touchListener "+distance);
                if (distance < radius) {//是否在圈内,圈内事件有效
                    // Scales wheel coordinates to bitmap pixels using the wheel's size. E.g. x 300
                    // in a 600 px wide wheel over a 300 px bitmap gives 150. The check below keeps
                    // getPixel inside the bitmap.
                    int x = eventX * bitmapWidth / imgColor.getWidth();
                    int y = eventY * bitmapHeight / imgColor.getHeight();

                    if (bgBitmap.getWidth() > x && bgBitmap.getHeight() > y) {
                        touchColor = bgBitmap.getPixel(x, y);//点中的颜色
                    }
                    if (eventX < bitmapWidth * 6D / 16 || eventX > bitmapWidth * 11D / 16 || eventY > bitmapHeight * 6D / 16) {//空白区域
                    }
                    // The ring follows the finger only for touches inside the circle.
                    setFocusPosition(eventX, eventY);//重新设置圆圈位置
                }
                // DOWN, MOVE and UP all report the sampled color, so onTouchColor fires repeatedly
                // during a drag. CANCEL reports nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://点下
                    case MotionEvent.ACTION_MOVE://移动
                    case MotionEvent.ACTION_UP://抬起
                        if (touchColor != 0) {//选中颜色有效
                            setSelectColor(touchColor);
                            if (mCallback != null) {
                                mCallback.onTouchColor(touchColor);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return (true);//触摸事件
            }
        });
        // Sends mSelectColor, which is 0 if no touch has picked a color yet.
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onColorSelect(mSelectColor);
                }
            }
        });
    }

    /**
     * onTouchColor fires for each valid touch sample; onColorSelect fires only from the confirm
     * click.
     */
    public interface IColorSelectionCallback {
        void onColorSelect(int color);

        void onTouchColor(int color);
    }

    public void setSelectColor(int color) {
        mSelectColor = color;
        if (mIsSetSelectColor)
            selectColor.setBackgroundColor(mSelectColor);
    }

    /**
     * 重置选色圈位置
     *
     * @param x
     * @param y
     */
    private void setFocusPosition(int x, int y) {
        if (params == null) {
            params = (LayoutParams) imgFocus.getLayoutParams();
        }
        // Example: a 40 px wide ring at x = 300 gets leftMargin 280, which centers it on the
        // finger.
        params.leftMargin = x - focusWidth / 2;//设置选色圈圆心在手指按下位置
        params.topMargin = y - focusHeight / 2;
        imgFocus.setLayoutParams(params);
    }

    public void setPickColorImg() {
        imgColor.setImageResource(R.mipmap.pick_color);
    }

    public void setText(String text) {
        tvConfirm.setText(text);
    }

    public void setConfirmBg(int res) {
        tvConfirm.setBackgroundResource(res);
    }

    /**
     * TimerTask runs off the UI thread, so each 300 ms tick (first after 1 ms) posts the text
     * color change through the given activity. The task keeps the step, so the text cycles
     * transparent, red, green. The timer is cancelled when the view leaves its window.
     */
    public void spark(final Activity activity) {
        timer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            int step = 0;

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // step is only read and written inside this UI-thread runnable, so the
                        // ticks never race on it. The first tick makes the text transparent.
                        if (step == 0) {
                            step = 1;
                            tvConfirm.setTextColor(Color.TRANSPARENT);
                        } else if (step == 1) {
                            step = 2;
                            tvConfirm.setTextColor(Color.RED);
                        } else {
                            step = 0;
                            tvConfirm.setTextColor(Color.GREEN);
                        }
                    }
                });
            }
        };
        timer.schedule(mTimerTask, 1, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // timer is null if spark() was never called.
        if (timer != null) timer.cancel();
    }
}
