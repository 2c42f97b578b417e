/*
 * Base activity that gives subclasses shared start-up work, a single progress dialog and optional
 * event-bus registration. onCreate records the activity as current in MyApplication, sets up
 * background injection and a transparent status bar, and registers on the bus when isGetOnBus
 * returns true. onResume records it again, so the value tracks whichever activity is in front.
 * onDestroy dismisses any open dialog and unregisters, mirroring onCreate.
 */
package teltavo.com.miclight.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.noober.background.BackgroundLibrary;

import teltavo.com.miclight.MyApplication;
import teltavo.com.miclight.util.BusProvider;

public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    private ProgressDialog mProgressDlg;
    /**
     * Shared listener that closes the activity, for subclasses to attach to back buttons.
     */
    protected View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, so it precedes the setContentView that subclasses call
        // afterwards.
        BackgroundLibrary.inject(this);
        MyApplication.setCurrentActivity(this);
        mContext = this;
        ImmersionBar.with(this).transparentStatusBar().init();// 初始化，透明状态栏

        // Registration depends on isGetOnBus, and onDestroy checks the same method, so an override
        // must return a constant value.
        if (isGetOnBus()) {
            BusProvider.getBus().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume because onCreate alone would leave a stale activity recorded after
        // going back from another screen.
        MyApplication.setCurrentActivity(this);
    }

    /**
     * Only one dialog exists at a time; while one is showing, further calls are ignored and the
     * message is not updated.
     */
    protected void showProgressDialog(String msg) {
        if (mProgressDlg == null) {
            mProgressDlg = ProgressDialog.show(this, null, msg, false);
        }
    }

    protected void showProgressDialog(int resId) {
        if (mProgressDlg == null)
            mProgressDlg = ProgressDialog.show(this, null, getString(resId),
                    false);
    }

    /**
     * Unlike the other overloads, this dialog can be cancelled, and onCancelListener then runs;
     * cancelling does not clear mProgressDlg, so dismissProgressDialog is still needed before a
     * new dialog can show.
     */
    protected void showProgressDialog(final int resId, DialogInterface.OnCancelListener onCancelListener) {
        if (mProgressDlg == null)
            mProgressDlg = ProgressDialog.show(this, null, getString(resId),
                    false, true, onCancelListener);
    }

    /**
     * Empty, so calling it shows nothing.
     */
    protected void showProgressDialog() {

    }

    protected void dismissProgressDialog() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
            // Reset to null so the next showProgressDialog call creates a fresh dialog.
            mProgressDlg = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so an open dialog is not left attached to a destroyed window.
        dismissProgressDialog();

        if (isGetOnBus()) {
            BusProvider.getBus().unregister(this);
        }
    }

    /**
     * Defaults to false; subclasses that receive bus events override it to return true.
     */
    protected boolean isGetOnBus(){
        return false;
    }
}
