/*
 * Looks up the guide screen's pager, back arrow and close text by id and assigns them to the
 * activity's fields, failing with a message naming the field if a view is missing or has the wrong
 * type. unbind clears the same three fields. The activity triggers the lookup with
 * ButterKnife.bind(this) after setting its layout.
 */
package teltavo.com.miclight.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import teltavo.com.miclight.R;

public class OperatGuideActivity$$ViewBinder<T extends OperatGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = (TextView) finder.castView(view, R.id.tv_close, "field 'tvClose'");
  }

  /**
   * Nulls each bound field so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.imgBack = null;
    target.tvClose = null;
  }
}
