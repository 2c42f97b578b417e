/*
 * Binds BluetoothModeActivity's two mode rows and their check images to fields after the layout is
 * set, and clears them on unbind. Each lookup goes through findRequiredView, so a view missing
 * from the layout fails the bind. The described names appear only in error messages.
 */
package teltavo.com.miclight.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import teltavo.com.miclight.R;

public class BluetoothModeActivity$$ViewBinder<T extends teltavo.com.miclight.ui.BluetoothModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the id is missing from the layout; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.img_ble, "field 'imgBle'");
    // castView fails if the view found is not an ImageView.
    target.imgBle = finder.<ImageView>castView(view, R.id.img_ble, "field 'imgBle'");
    view = finder.findRequiredView(source, R.id.ll_ble, "field 'llBle'");
    target.llBle = finder.<LinearLayout>castView(view, R.id.ll_ble, "field 'llBle'");
    view = finder.findRequiredView(source, R.id.img_spp, "field 'imgSpp'");
    target.imgSpp = finder.<ImageView>castView(view, R.id.img_spp, "field 'imgSpp'");
    view = finder.findRequiredView(source, R.id.ll_spp, "field 'llSpp'");
    target.llSpp = finder.<LinearLayout>castView(view, R.id.ll_spp, "field 'llSpp'");
  }

  /**
   * Nulls every field so the activity does not keep references to its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.imgBle = null;
    target.llBle = null;
    target.imgSpp = null;
    target.llSpp = null;
  }
}
