/*
 * Draws ColorView into a bitmap with native graphics and checks individual pixels. place puts a
 * 200 x 60 view at offset (50, 40) inside a 300 x 200 parent. draw renders the view alone into a
 * bitmap of its own size, so anything drawn at the parent's offset instead of within the view's
 * own bounds would miss the bitmap.
 */
package teltavo.com.miclight.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import teltavo.com.miclight.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorViewTest extends AppTest {

    private Activity host;

    /** DIY's selection box away from its parent's corner: gradient, bands and frame fill its own bounds. */
    @Test
    public void drawsInItsOwnBounds() {
        // A single red with the linear type fills the area, checked near the left at (15, 30) and
        // near the right at (185, 50).
        ColorView view = place(false);
        view.setParams(new ArrayList<>(Arrays.asList(Color.RED)), ColorView.ColorType_Linear);
        Bitmap drawn = draw(view);
        assertEquals(Color.RED, drawn.getPixel(15, 30));
        assertEquals(Color.RED, drawn.getPixel(185, 50));

        view.setParams(new ArrayList<>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE)), ColorView.ColorType_Rectangle);
        view.selected();
        drawn = draw(view);
        // Once selected, the frame is white at x 3, the first band is red at x 15 and the last
        // band is blue at x 185.
        assertEquals(Color.WHITE, drawn.getPixel(3, 30));
        assertEquals(Color.RED, drawn.getPixel(15, 30));
        assertEquals(Color.BLUE, drawn.getPixel(185, 45));
    }

    /** A text gradient set before sizing colours the drawn text instead of its plain colour. */
    @Test
    public void textGradientColoursText() {
        Bitmap drawn = draw(place(true));
        boolean yellow = false;
        // Scans every pixel: none may be the plain text colour 0xFFAAAAAA, and at least one must
        // be yellow.
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                assertTrue(drawn.getPixel(x, y) != 0xFFAAAAAA);
                yellow |= drawn.getPixel(x, y) == Color.YELLOW;
            }
        }
        assertTrue(yellow);
    }

    /** A 200 x 60 view 50 px from its parent's left and 40 px from its top. */
    private ColorView place(boolean textGradient) {
        host = start(Activity.class);
        ColorView view = new ColorView(host, null);
        // The text gradient is set before measure and layout.
        view.setTextGradient(textGradient);
        FrameLayout parent = new FrameLayout(host);
        FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(200, 60);
        at.setMargins(50, 40, 0, 0);
        parent.addView(view, at);
        host.setContentView(parent);
        // A measure spec of 0 is UNSPECIFIED; the layout call then fixes the parent at 300 x 200,
        // and the view gets 200 x 60 at its margins.
        parent.measure(0, 0);
        parent.layout(0, 0, 300, 200);
        return view;
    }

    private static Bitmap draw(ColorView view) {
        // The bitmap is sized to the view, so it covers only the view's own bounds.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
