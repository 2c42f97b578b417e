/*
 * Dialog that shows contact icons, each opening a web page in an external viewer, plus a back
 * button that closes it. startFragment creates and shows it without a title. onStart widens the
 * window to 90% of the screen, onCreateView inflates the layout and binds clicks, and onClick maps
 * each view id to a page or to dismiss.
 */
package teltavo.com.miclight.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import teltavo.com.miclight.R;

public class ContactUsDlg extends DialogFragment {

    private static final String TAG="ContactUsDlg";

    /**
     * Entry point for callers; the tag lets the fragment manager find this dialog later.
     */
    public static void startFragment(FragmentManager fm) {
        ContactUsDlg dlg = new ContactUsDlg();
        dlg.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dlg.show(fm, TAG);
    }

    @Override
    public void onStart() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 10%, truncated to an int; for example, 1080 - (int)
        // 108.0 = 972 pixels, and the height stays as the window already set it.
        getDialog().getWindow().setLayout(dm.widthPixels - (int) (dm.widthPixels * 0.1F), getDialog().getWindow().getAttributes().height);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Called after the resize, which reuses the window the dialog already created.
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_contact_us, container, false);
        // Binds the click handlers to views in this inflated layout, so ids missing from it fail
        // here.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick({R.id.icBack, R.id.ivType1, R.id.ivType2, R.id.ivType3, R.id.ivType4})
    public void onClick(View view) {

        // Any other id falls through the switch without doing anything.
        switch (view.getId()) {
            case R.id.icBack:
                dismiss();
                break;
            case R.id.ivType1:  //face
                openUrl("https://facebook.example/brand-page");
                break;
            case R.id.ivType2:
                openUrl("https://twitter.example/brand-page");
                break;
            case R.id.ivType3:  //ins
                openUrl("https://instagram.example/brand-page/");
                break;
            case R.id.ivType4: //YouTube
                openUrl("https://youtube.example/channel/brand-page");
                break;
        }
    }

    /**
     * Starts an ACTION_VIEW intent; if no app on the device can open it, startActivity throws
     * ActivityNotFoundException.
     */
    private void openUrl(String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Only calls super, and does no unbinding of its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
