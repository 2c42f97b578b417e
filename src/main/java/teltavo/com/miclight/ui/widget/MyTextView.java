/*
 * Adds nothing to AppCompatTextView. Its three constructors pass straight to the parent's, so the
 * view can be built from code, from layout XML, or with a default style attribute.
 */
package teltavo.com.miclight.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The plain text view of view_home_color and view_color_selection.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
