/*
 * Base fragment that offers an optional event-bus registration tied to onCreate and onDestroy, a
 * single progress dialog, and access to the application context. Registration happens only when
 * isGetOnBus returns true, and the same check guards unregistration. Only one progress dialog is
 * kept; dismissProgressDialog clears it so a later call can show a new one.
 */
package teltavo.com.miclight.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import teltavo.com.miclight.MyApplication;
import teltavo.com.miclight.util.BusProvider;

public class BaseFragment extends Fragment {

    public Context mContext;
    private ProgressDialog mProgressDlg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured in onCreate, when the fragment is already attached, so it holds the host
        // activity.
        mContext = getContext();

        if (isGetOnBus())
            BusProvider.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same isGetOnBus check as onCreate, so an override must return a constant value.
        if (isGetOnBus())
            BusProvider.getBus().unregister(this);
    }

    protected void showProgressDialog(String msg) {
        // A call made while a dialog is showing is ignored, even if the message differs.
        if (mProgressDlg == null) {
            mProgressDlg = ProgressDialog.show(getContext(), null, msg, false);
        }
    }

    protected void showProgressDialog(int resId) {
        if (mProgressDlg == null)
            mProgressDlg = ProgressDialog.show(getContext(), null, getString(resId),
                    false);
    }

    protected void dismissProgressDialog() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
            // Cleared so the next show call builds a new dialog.
            mProgressDlg = null;
        }
    }

    protected boolean isGetOnBus() {
        return false;
    }

    /**
     * Returns the application-wide context, which outlives the fragment, for work that must not
     * hold on to the activity.
     */
    public Context getApplicationContext(){
        return MyApplication.getAppContext();

    }
}
