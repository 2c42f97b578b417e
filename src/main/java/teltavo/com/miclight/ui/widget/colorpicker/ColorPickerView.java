package teltavo.com.miclight.ui.widget.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour wheel at full brightness: hue goes round the circle, saturation from white at the
 * centre to the pure hue at the edge. A touch that starts inside the wheel reports the colour
 * under the finger to every observer on down, move and up; positions past the edge count as the
 * edge, so dragging out keeps the hue.
 */
public class ColorPickerView extends View {

    private final List<ColorObserver> mObservers = new ArrayList<>();
    private final float[] mHsv = {0f, 0f, 1f};
    private Bitmap mWheel;
    private float mRadius;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(ColorObserver observer) {
        mObservers.add(observer);
    }

    /**
     * Shows the colour as chosen by code: observers get it with fromUser false.
     */
    public void setInitialColor(int color) {
        notifyObservers(color, false, true);
    }

    private void notifyObservers(int color, boolean fromUser, boolean shouldPropagate) {
        for (ColorObserver observer : mObservers) {
            observer.onColor(color, fromUser, shouldPropagate);
        }
    }

    /**
     * The colour at (dx, dy) from the centre, the distance clamped to the wheel's radius.
     */
    private int colorAt(float dx, float dy) {
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        mHsv[0] = hue < 0 ? hue + 360f : hue;
        mHsv[1] = (float) Math.min(Math.hypot(dx, dy) / mRadius, 1d);
        return Color.HSVToColor(mHsv);
    }

    /**
     * The wheel is computed pixel by pixel into a square bitmap of the smaller side, once per
     * size; pixels outside the circle stay transparent.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w, h);
        mRadius = side / 2f;
        if (side == 0) {
            mWheel = null;
            return;
        }
        int[] pixels = new int[side * side];
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                float dx = x + 0.5f - mRadius;
                float dy = y + 0.5f - mRadius;
                if (Math.hypot(dx, dy) <= mRadius) {
                    pixels[y * side + x] = colorAt(dx, dy);
                }
            }
        }
        mWheel = Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWheel != null) {
            canvas.drawBitmap(mWheel, getWidth() / 2f - mRadius, getHeight() / 2f - mRadius, null);
        }
    }

    /**
     * A touch must start inside the wheel. Moves report shouldPropagate false, the lifting touch
     * true. The parent is asked not to take the gesture, so a drag is not read as a swipe.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        if (action == MotionEvent.ACTION_DOWN) {
            if (Math.hypot(dx, dy) > mRadius) {
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            notifyObservers(colorAt(dx, dy), true, action == MotionEvent.ACTION_UP);
        }
        return true;
    }
}
