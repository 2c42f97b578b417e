/*
 * Splash screen that shows the installed app version and, after a fixed delay, routes to one of
 * two guide screens based on a stored first-run flag. The routing step is posted to a Handler
 * owned by the activity, and onDestroy clears that handler so no screen is started after the
 * activity is gone.
 */
package teltavo.com.miclight.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import teltavo.com.miclight.R;
import teltavo.com.miclight.util.SPUtils;

public class WelcomeActivity extends BaseActivity {
    @Bind(R.id.img_bg_top)
    ImageView imgBgTop;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.ll_bg)
    LinearLayout llBg;
    @Bind(R.id.img_log)
    ImageView imgLog;
    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the
     * main looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Must follow setContentView: the binder looks the views up in the inflated layout, and
        // the fields stay null otherwise.
        ButterKnife.bind(this);
        String appVersion = getAppVersionName(this);
        // The version name is the argument to the app_version format string; an empty name still
        // formats, just with nothing in its place.
        tvVersion.setText(String.format(getString(R.string.app_version), appVersion));
        // After 3000 ms, reads KEY_FIRST (true when it was never stored). When true it opens
        // OperatGuideActivity, otherwise GuideActivity. finish() then drops this screen from the
        // back stack either way. Leaving earlier (onDestroy) drops the pending step.
        handler.postDelayed(() -> {
            Boolean isFirst = (Boolean) SPUtils.get(mContext, OperatGuideActivity.KEY_FIRST, true);
            if (isFirst) {
                startActivity(new Intent(mContext, OperatGuideActivity.class));
                finish();
            } else {
                startActivity(new Intent(mContext, GuideActivity.class));
                finish();
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token matches every posted callback and message, not only the routing runnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks the context's package manager about this activity's own package. It returns "" when the
     * lookup throws (the stack trace is printed) or when versionName is null or empty, so callers
     * never get null.
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
