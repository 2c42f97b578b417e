/*
 * Wires five views in the contact dialog to ContactUsDlg.onClick: four icons and the back button.
 * Every view is looked up with findRequiredView, so a missing id fails the bind. Each gets its own
 * debouncing listener that passes the clicked view through, so onClick tells the views apart by
 * id.
 */
package teltavo.com.miclight.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import teltavo.com.miclight.R;

/**
 * Routes clicks on the four icons and the back button to onClick; each view must exist in the
 * layout.
 */
public class ContactUsDlg$$ViewBinder<T extends teltavo.com.miclight.ui.ContactUsDlg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the id is missing; the quoted text names the bound method in that error.
    view = finder.findRequiredView(source, R.id.ivType1, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivType2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivType3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivType4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.icBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Empty because the binder stores no fields on the target, leaving nothing to clear.
   */
  @Override
  public void unbind(T target) {
  }
}
