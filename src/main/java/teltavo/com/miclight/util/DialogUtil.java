/*
 * Static helper that shows a two-button confirm dialog, built with AlertDialog.Builder, on the
 * caller's context.
 */
package teltavo.com.miclight.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * A confirm dialog: only OK runs onConfirm; Cancel just dismisses.
     */
    public static void showDefaultDialog(Context context, String message, DialogInterface.OnClickListener onConfirm) {
        // show() builds and displays the dialog in one step, so the caller gets no dialog
        // reference to dismiss later.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
