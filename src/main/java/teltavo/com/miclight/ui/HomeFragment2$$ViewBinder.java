/*
 * Attaches the six HomeFragment2 view fields to views in an inflated layout and later clears them.
 * bind looks up each id through the finder and casts the result to the field's type; unbind sets
 * the same fields back to null, so it pairs with an earlier bind.
 */
package teltavo.com.miclight.ui;

import android.view.View;

import butterknife.ButterKnife;

import teltavo.com.miclight.R;

public class HomeFragment2$$ViewBinder<T extends teltavo.com.miclight.ui.HomeFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // used here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.view_color, "field 'viewColor'");
    target.viewColor = finder.castView(view, R.id.view_color, "field 'viewColor'");
    view = finder.findRequiredView(source, R.id.color_picker, "field 'colorPicker'");
    target.colorPicker = finder.castView(view, R.id.color_picker, "field 'colorPicker'");
    view = finder.findRequiredView(source, R.id.seekbar_light, "field 'seekbarLight'");
    target.seekbarLight = finder.castView(view, R.id.seekbar_light, "field 'seekbarLight'");
    view = finder.findRequiredView(source, R.id.tv_seekbar_light, "field 'tvSeekbarLight'");
    target.tvSeekbarLight = finder.castView(view, R.id.tv_seekbar_light, "field 'tvSeekbarLight'");
    view = finder.findRequiredView(source, R.id.seekbar_strobe, "field 'seekbarStrobe'");
    target.seekbarStrobe = finder.castView(view, R.id.seekbar_strobe, "field 'seekbarStrobe'");
    view = finder.findRequiredView(source, R.id.tv_seebar_strobe, "field 'tvSeekbarStrobe'");
    target.tvSeekbarStrobe = finder.castView(view, R.id.tv_seebar_strobe, "field 'tvSeekbarStrobe'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the views of a destroyed layout.
    target.viewColor = null;
    target.colorPicker = null;
    target.seekbarLight = null;
    target.tvSeekbarLight = null;
    target.seekbarStrobe = null;
    target.tvSeekbarStrobe = null;
  }
}
