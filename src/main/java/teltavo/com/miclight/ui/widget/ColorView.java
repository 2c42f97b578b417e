/*
 * TextView subclass that paints its own content in this order: a rounded background, then either a
 * horizontal gradient or equal-width stripes of its colors, an optional white frame when selected,
 * and a centered label. The TextView's own text is cleared by setParams, and the label comes from
 * m_str instead; it shows "+" when there are no colors. With text gradient enabled before sizing,
 * the label's shader is shifted a step on each draw and a redraw is re-posted, which animates it.
 */
package teltavo.com.miclight.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;

public class ColorView extends AppCompatTextView {
    private Paint mPaint;
    private Matrix mGradientMatrix;
    private LinearGradient mLinearGradient;
    /**
     * With ColorType_None only the background, frame and label are drawn.
     */
    public static final int ColorType_None = -1;
    public static final int ColorType_Rectangle = 0;//多色
    public static final int ColorType_Linear = 1;//渐变
    private ArrayList<Integer> m_colors;
    private int m_colorType = ColorType_None;
    private String m_str = "+";
    private int m_strColor = Color.parseColor("#AAAAAA");
    private boolean m_isSelected = false;
    final String TAG = "MyButton";
    /**
     * Set once, in onSizeChanged, and only while the text gradient is enabled.
     */
    private int mViewWidth = 0;
    private int mTranslate = 0;
    /**
     * onSizeChanged builds the shader and matrix only while this is true. If it is set after the
     * view has its size, drawText finds no matrix and the label is not animated.
     */
    private boolean isTextGradient = false;
    private final static int STROKE_SIZE =8 ;
    /**
     * Corner radius in px, shared by the background, the fills and the frame.
     */
    private int rx = 18;

    public ColorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is stored by reference, not copied. isHasColor is checked after the fields are set,
     * so a null or empty list, or type None, forces the label to "+".
     */
    public void setParams(ArrayList<Integer> colors, int type, String str) {
        setText("");
        m_colorType = type;
        m_colors = colors;
        m_str = str;
        if (!isHasColor()) {
            m_str = "+";
        }
    }

    /**
     * The gradient runs from -width to 0, so at first it lies left of the view. With CLAMP, text
     * to its right takes the end color (yellow) until the translation moves it across.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isTextGradient) {
            if (mViewWidth == 0) {
                mViewWidth = getMeasuredWidth();
                if (mViewWidth > 0) {
                    mPaint = getPaint();
                    mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0,
                            new int[]{Color.RED, Color.GREEN, Color.YELLOW},
                            new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
                    mPaint.setShader(mLinearGradient);
                    mGradientMatrix = new Matrix();
                }
            }
        }
    }

    /**
     * Keeps the current label.
     */
    public void setParams(ArrayList<Integer> color, int type) {
        setParams(color, type, m_str);
    }

    public void setShowText(String str) {
        m_str = str;
    }

    /**
     * Only stores the color for drawText; the value is not passed to super and no redraw is
     * requested.
     */
    @Override
    public void setTextColor(int color) {
        m_strColor = color;
    }

    /**
     * Needs at least one color and a type other than None.
     */
    public boolean isHasColor() {
        return m_colors != null && m_colors.size() >= 1 && m_colorType != ColorType_None;
    }

    /**
     * Appends into the list passed to setParams, so the caller's list grows as well.
     */
    public void pushColor(int color) {
        if (m_colors == null) {
            m_colors = new ArrayList<>();
        }
        m_colors.add(color);
        invalidate();
    }

    public void setStringColor(int color) {
        m_strColor = color;
        invalidate();
    }

    public String getShowText() {
        return m_str;
    }

    public void setTextGradient(boolean value) {
        isTextGradient = value;
    }

    public void setColorType(int type) {
        m_colorType = type;
    }

    public int getColorType() {
        return m_colorType;
    }

    public int getType() {
        return m_colorType;
    }

    public ArrayList<Integer> getColors() {
        return m_colors;
    }

    /**
     * Each step paints over the previous one, so the frame and label stay on top of the fill.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        if (ColorType_Linear == m_colorType) {//渐变
            drawLinear(canvas);
        } else if (m_colorType == ColorType_Rectangle) {//多色
            drawRectangle(canvas);
        }
        drawFrame(canvas);
        drawText(canvas);
    }

    private void drawLinear(final Canvas canvas) {
        if (m_colors == null || m_colors.size() < 1) {
            return;
        }

        int width = getWidth();
        int length = m_colors.size();
        // LinearGradient with a color array needs at least two colors, so a single color is
        // duplicated into a flat gradient. Null positions space the colors evenly.
        final int isAdd = (1 == length ? 1 : 0);
        int[] colors = new int[length + isAdd];
        for (int i = 0; i < m_colors.size(); ++i) {
            colors[i] = m_colors.get(i);
        }
        if (1 == isAdd) {
            colors[1] = m_colors.get(0);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        LinearGradient shader = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), rx, rx, paint);
    }

    private void drawRectangle(Canvas canvas) {
        if (m_colors == null || m_colors.size() < 1) {
            return;
        }

        final int length = m_colors.size();
        // Example: a width of 100 with 3 colors gives stripes 0–33, 33–66 and 66–100; the last
        // stripe runs to the full width and absorbs the rounding remainder.
        int width = getWidth() / length;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < length; i++) {
            paint.setColor(m_colors.get(i));
            final int left = width * i;
            final int right = (i == (length - 1) ? getWidth() : width * i + width);
            if (length == 1) {
                canvas.drawRoundRect(new RectF(left, 0, right, getHeight()), rx, rx, paint);
            } else if (i == 0) {//第一个 左右都要画
                // 先画圆角矩形，再用方形盖住右侧的圆角
                canvas.drawRoundRect(new RectF(left, 0, right, getHeight()), rx, rx, paint);
                canvas.drawRect(left + width / 2, 0, right, getHeight(), paint);
            } else if (i == (length - 1)) {//最后一个  左右都要画
                canvas.drawRoundRect(new RectF(left, 0, right, getHeight()), rx, rx, paint);
                // A square over the left half hides that side's rounded corners, so only the right
                // corners stay round.
                canvas.drawRect(left, 0, left + width / 2, getHeight(), paint);
            } else {
                canvas.drawRect(left, 0, right, getHeight(), paint);
            }
        }
    }

    private void drawText(Canvas canvas) {
        Paint paint = new Paint();
        // Fixed 65 px text, with the baseline 15 px below the vertical middle.
        paint.setTextSize(65);
        paint.setColor(m_strColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // mLinearGradient is null unless onSizeChanged built it; then the plain m_strColor shows.
        if (isTextGradient) paint.setShader(mLinearGradient);
        canvas.drawText(m_str, this.getWidth() / 2, this.getHeight() / 2 + 15, paint);

        if (isTextGradient && mGradientMatrix != null) {
            // 每次平移十分之一宽度
            mTranslate += mViewWidth / 10;
            // Example: at width 200 each draw shifts the gradient 20 px. Once the shift passes 400
            // it restarts at -200, so the sweep repeats.
            if (mTranslate > 2 * mViewWidth) {
                mTranslate = -mViewWidth;
            }
            mGradientMatrix.setTranslate(mTranslate, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            // Each draw schedules the next one in 50 ms, so the animation keeps running while the
            // gradient is on.
            postInvalidateDelayed(50);
        }
    }

    private void drawFrame(Canvas canvas) {
        // The frame is drawn only between selected() and unselected().
        if(!m_isSelected){
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        paint.setStrokeWidth(STROKE_SIZE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(2, 2, getWidth() - 2, getHeight() - 2),
                rx, rx, paint);
    }

    private void drawBackground(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // This fixed fill lies under the colors, so it shows on its own when there are no colors
        // or the type is None.
        paint.setColor(Color.parseColor("#31355a"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), rx, rx, paint);
    }

    public void selected() {
        m_isSelected = true;
        invalidate();
    }

    public void unselected() {
        m_isSelected = false;
        invalidate();
    }
}
