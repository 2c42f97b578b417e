/*
 * Compound view that inflates a layout holding a ColorView and a MyTextView. It forwards colors,
 * label and selection to the ColorView. showGradientText puts a fixed hint in the text view and
 * clears it 2 seconds later.
 */
package teltavo.com.miclight.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import teltavo.com.miclight.R;

/**
 * 颜色视图+作用（文字）
 */
public class HomeColorView extends RelativeLayout {
    private ColorView m_colorView;
    /**
     * Fixed hint text; it is also compared against in showGradientText to tell whether the hint is
     * on screen.
     */
    private String showTxt = "Long Click";
    private RelativeLayout rlLayout;
    private Context mContent;
    private int mStrokeSize = 0;
    /**
     * Created on the first showGradientText call.
     */
    private Handler mHandler;
    private MyTextView myTextView;
    private int rx = 15;

    public HomeColorView(Context context) {
        super(context);
        init(context);
    }

    public HomeColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as root, so the lookups below find the layout's children.
        LayoutInflater.from(context).inflate(R.layout.view_home_color, this);
        m_colorView = findViewById(R.id.color_view);
        myTextView = findViewById(R.id.my_text_view);
        rlLayout= findViewById(R.id.rl_layout);
    }

    /**
     * 显示背景色
     */
    public void setParams(ArrayList<Integer> colors, int type, String str) {
        m_colorView.setParams(colors, type, str);
    }

    /**
     * 显示日常的颜色
     * @param colors
     * @param type
     */
    public void setParams(ArrayList<Integer> colors, int type) {
        m_colorView.setParams(colors, type);
    }

    /**
     * 显示 文本
     * @param str
     */
    public void setShowTxt(String str) {
        // ColorView.setShowText does not redraw, so the new label appears on the next draw.
        m_colorView.setShowText(str);
    }

    public boolean isHasColor() {
        return m_colorView.isHasColor();
    }

    /**
     * 短暂显示提示文字
     */
    public void showGradientText() {
        // While the hint is still shown, the call returns without posting another clear, so
        // repeated calls do not stack delayed clears.
        if(showTxt.equals(myTextView.getText().toString())){
            return;
        }
        // Handler() binds to the calling thread's looper, so the first call has to come from a
        // looper thread such as the UI thread.
        if (mHandler==null){
            mHandler=new Handler();
        }
        myTextView.setText(showTxt);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the text also allows the next showGradientText call to show the hint
                // again.
                myTextView.setText("");
            }
        },2000);
    }

    /**
     * Any nonzero size turns on the ColorView frame. Its width stays fixed at 8 px, so
     * setStroke(3) and setStroke(10) look the same.
     */
    public void setStroke(int strokeSize) {
        mStrokeSize = strokeSize;
        if (mStrokeSize!=0){
            m_colorView.selected();
        }else{
            m_colorView.unselected();
        }
    }
}
