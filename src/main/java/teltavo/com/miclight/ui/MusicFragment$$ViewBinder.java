/*
 * Attaches the eight MusicFragment color-button fields, color1 to color8, to their views and
 * clears them again. bind finds each required id in source and casts it to the field's type; a
 * missing id makes the lookup fail with the quoted field name. unbind nulls all eight, which lets
 * MusicFragment.onDestroyView drop its view references.
 */
package teltavo.com.miclight.ui;

import android.view.View;

import butterknife.ButterKnife;

import teltavo.com.miclight.R;

public class MusicFragment$$ViewBinder<T extends teltavo.com.miclight.ui.MusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color1, "field 'color1'");
    target.color1 = finder.castView(view, R.id.color1, "field 'color1'");
    view = finder.findRequiredView(source, R.id.color2, "field 'color2'");
    target.color2 = finder.castView(view, R.id.color2, "field 'color2'");
    view = finder.findRequiredView(source, R.id.color3, "field 'color3'");
    target.color3 = finder.castView(view, R.id.color3, "field 'color3'");
    view = finder.findRequiredView(source, R.id.color4, "field 'color4'");
    target.color4 = finder.castView(view, R.id.color4, "field 'color4'");
    view = finder.findRequiredView(source, R.id.color5, "field 'color5'");
    target.color5 = finder.castView(view, R.id.color5, "field 'color5'");
    view = finder.findRequiredView(source, R.id.color6, "field 'color6'");
    target.color6 = finder.castView(view, R.id.color6, "field 'color6'");
    view = finder.findRequiredView(source, R.id.color7, "field 'color7'");
    target.color7 = finder.castView(view, R.id.color7, "field 'color7'");
    view = finder.findRequiredView(source, R.id.color8, "field 'color8'");
    target.color8 = finder.castView(view, R.id.color8, "field 'color8'");
  }

  @Override
  public void unbind(T target) {
    // Resets every field that bind assigned, so none keeps pointing at the old layout.
    target.color1 = null;
    target.color2 = null;
    target.color3 = null;
    target.color4 = null;
    target.color5 = null;
    target.color6 = null;
    target.color7 = null;
    target.color8 = null;
  }
}
