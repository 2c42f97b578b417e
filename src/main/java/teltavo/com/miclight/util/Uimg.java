package teltavo.com.miclight.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

public final class Uimg {

    private Uimg() {
    }

    /**
     * What the ImageView shows, as a bitmap of its size.
     */
    public static Bitmap getBitmap(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
