/*
 * ButterKnife binder for WelcomeActivity. ButterKnife looks it up by the target class name with
 * the $$ViewBinder suffix when WelcomeActivity calls ButterKnife.bind(this). bind() fills the
 * activity's four package-visible view fields, and unbind() clears them.
 */
package teltavo.com.miclight.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import teltavo.com.miclight.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up by id in source and cast to the field's type. findRequiredView fails
     * with the quoted field name when the id is absent, so the layout must contain all four ids.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.imgBgTop = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_bg_top, "field 'imgBgTop'"), R.id.img_bg_top, "field 'imgBgTop'");
        target.tvVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
        target.llBg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'"), R.id.ll_bg, "field 'llBg'");
        target.imgLog = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_log, "field 'imgLog'"), R.id.img_log, "field 'imgLog'");
    }

    /**
     * Clears the references so the activity no longer holds the views.
     */
    @Override public void unbind(T target) {
        target.imgBgTop = null;
        target.tvVersion = null;
        target.llBg = null;
        target.imgLog = null;
    }
}
