package teltavo.com.miclight.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import teltavo.com.miclight.util.ConstantUtil;

/**
 * 渐变色
 * 用来作渐变色文字
 */

public class GradientTextView extends AppCompatTextView {
    private int mStartColor;
    private int mEndColor;
    private Rect mTextBound;
    private boolean isGradient;

    public GradientTextView(Context context) {
        super(context);
        mStartColor = ConstantUtil.TEXT_COLOR_START_SETTING;
        mEndColor = ConstantUtil.TEXT_COLOR_END_SETTING;
        mTextBound = new Rect();
        isGradient = true;
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStartColor = ConstantUtil.TEXT_COLOR_START_SETTING;
        mEndColor = ConstantUtil.TEXT_COLOR_END_SETTING;
        mTextBound = new Rect();
        isGradient = true;
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStartColor = ConstantUtil.TEXT_COLOR_START_SETTING;
        mEndColor = ConstantUtil.TEXT_COLOR_END_SETTING;
        mTextBound = new Rect();
        isGradient = true;
    }

    /**
     * Redraws, so the new colors show at once.
     */
    private void setColor(int startColor, int endColor) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
        invalidate();
    }
    // 设置渐变色

    public void setGradualColor() {
        isGradient = true;
        setColor(ConstantUtil.TEXT_COLOR_START_SETTING, ConstantUtil.TEXT_COLOR_END_SETTING);
    }
// 设置正常色，无渐变

    public void setNormalColor() {
        isGradient = false;
        // setTextColor is called as well, since the shader alone sets the painted color.
        setTextColor(ConstantUtil.TEXT_COLOR_NORMAL_SETTING);
        setColor(ConstantUtil.TEXT_COLOR_NORMAL_SETTING, ConstantUtil.TEXT_COLOR_NORMAL_SETTING);
    }
// 设置灰色，无渐变

    public void setGrayColor() {
        isGradient = false;
        setTextColor(ConstantUtil.TEXT_COLOR_GRAY_SETTING);
        setColor(ConstantUtil.TEXT_COLOR_GRAY_SETTING, ConstantUtil.TEXT_COLOR_GRAY_SETTING);
    }
// 设置是否有渐变

    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

    /**
     * While isGradient is set, a new vertical gradient from mStartColor at the top to mEndColor at
     * the bottom is set on every draw, before super paints the text; otherwise the text color
     * shows. The normal and gray setters also pass the same color twice.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //设置渲染器
        getPaint().setShader(isGradient
                ? new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor,
                        Shader.TileMode.REPEAT) : null
        );
        super.onDraw(canvas);
    }
}
