/*
 * Wires a DIYFragment's fields to views found by id in the inflated layout, and routes clicks on
 * the four slot buttons, the color view and the select image to its single onClick method. bind
 * must run after the layout is inflated and before any field is used. unbind clears the same
 * twenty fields, so the fragment holds no view references once its view is gone. Each lookup
 * carries a description of the field, and of the handler where one exists, so a missing id names
 * the affected member.
 */
package teltavo.com.miclight.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import teltavo.com.miclight.R;

public class DIYFragment$$ViewBinder<T extends DIYFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and then cast in one fixed sequence. A view absent from source makes
   * findRequiredView fail at once, so binding stops at that id and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekbar_light, "field 'seekbarLight'");
    // castView casts to the declared type of the field, here a SeekBar, so a layout view of
    // another class fails during binding rather than at first use.
    target.seekbarLight = finder.castView(view, R.id.seekbar_light, "field 'seekbarLight'");
    view = finder.findRequiredView(source, R.id.seekbar_speed, "field 'seekbarSpeed'");
    target.seekbarSpeed = finder.castView(view, R.id.seekbar_speed, "field 'seekbarSpeed'");
    view = finder.findRequiredView(source, R.id.seekbar_strobe, "field 'seekbarStrobe'");
    target.seekbarStrobe = finder.castView(view, R.id.seekbar_strobe, "field 'seekbarStrobe'");
    view = finder.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onClick'");
    target.btn1 = finder.castView(view, R.id.btn_1, "field 'btn1'");
    // The listener captures the final target and passes the clicked view itself, so onClick can
    // tell the buttons apart by view id. DebouncingOnClickListener drops a repeated click that
    // arrives before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onClick'");
    target.btn2 = finder.castView(view, R.id.btn_2, "field 'btn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'onClick'");
    target.btn3 = finder.castView(view, R.id.btn_3, "field 'btn3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_4, "field 'btn4' and method 'onClick'");
    target.btn4 = finder.castView(view, R.id.btn_4, "field 'btn4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here through view_black the views are bound without listeners. The fragment attaches
    // its own click or touch handlers to the mode image and the black and white circles.
    view = finder.findRequiredView(source, R.id.ll_speed, "field 'llSpeed'");
    target.llSpeed = finder.castView(view, R.id.ll_speed, "field 'llSpeed'");
    view = finder.findRequiredView(source, R.id.img_color_mode, "field 'imgColorMode'");
    target.imgColorMode = finder.castView(view, R.id.img_color_mode, "field 'imgColorMode'");
    view = finder.findRequiredView(source, R.id.tv_seekbar_light, "field 'tvSeekbarLight'");
    target.tvSeekbarLight = finder.castView(view, R.id.tv_seekbar_light, "field 'tvSeekbarLight'");
    view = finder.findRequiredView(source, R.id.tv_seebar_strobe, "field 'tvSeekbarStrobe'");
    target.tvSeekbarStrobe = finder.castView(view, R.id.tv_seebar_strobe, "field 'tvSeekbarStrobe'");
    view = finder.findRequiredView(source, R.id.tv_seebar_speed, "field 'tvSeekbarSpeed'");
    target.tvSeekbarSpeed = finder.castView(view, R.id.tv_seebar_speed, "field 'tvSeekbarSpeed'");
    view = finder.findRequiredView(source, R.id.layout_seek_bar, "field 'layoutSeekBar'");
    target.layoutSeekBar = finder.castView(view, R.id.layout_seek_bar, "field 'layoutSeekBar'");
    view = finder.findRequiredView(source, R.id.layout_btn, "field 'layoutBtn'");
    target.layoutBtn = finder.castView(view, R.id.layout_btn, "field 'layoutBtn'");
    view = finder.findRequiredView(source, R.id.view_while, "field 'viewWhite'");
    target.viewWhite = finder.castView(view, R.id.view_while, "field 'viewWhite'");
    view = finder.findRequiredView(source, R.id.view_black, "field 'viewBlack'");
    target.viewBlack = finder.castView(view, R.id.view_black, "field 'viewBlack'");
    // color_view also forwards to onClick, where its id clears the selection palette.
    view = finder.findRequiredView(source, R.id.color_view, "field 'colorView' and method 'onClick'");
    target.colorView = finder.castView(view, R.id.color_view, "field 'colorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.color_picker, "field 'colorPicker'");
    target.colorPicker = finder.castView(view, R.id.color_picker, "field 'colorPicker'");
    view = finder.findRequiredView(source, R.id.view_ok, "field 'viewOk'");
    target.viewOk = finder.castView(view, R.id.view_ok, "field 'viewOk'");
    // img_select forwards to onClick too, where it copies the palette into the currently
    // highlighted slot.
    view = finder.findRequiredView(source, R.id.img_select, "field 'imgSelect' and method 'onClick'");
    target.imgSelect = finder.castView(view, R.id.img_select, "field 'imgSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every field that bind assigned back to null. The click listeners are left on the views.
   */
  @Override public void unbind(T target) {
    target.seekbarLight = null;
    target.seekbarSpeed = null;
    target.seekbarStrobe = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.llSpeed = null;
    target.imgColorMode = null;
    target.tvSeekbarLight = null;
    target.tvSeekbarStrobe = null;
    target.tvSeekbarSpeed = null;
    target.layoutSeekBar = null;
    target.layoutBtn = null;
    target.viewWhite = null;
    target.viewBlack = null;
    target.colorView = null;
    target.colorPicker = null;
    target.viewOk = null;
    target.imgSelect = null;
  }
}
