/*
 * Shows a three-page image guide in a ViewPager and uses a stored flag to pick between a
 * first-start mode and a revisit mode. On first start the back arrow is hidden, and the close text
 * is shown only once the user swipes. Tapping close writes false to the flag, opens GuideActivity
 * and finishes. On later visits the close text is hidden, and the back arrow only finishes the
 * activity.
 */
package teltavo.com.miclight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.adapter.GuideVpAdapter;
import teltavo.com.miclight.util.SPUtils;

public class OperatGuideActivity extends BaseActivity {


    /**
     * Key of the flag read in onCreate and set to false by the close text, so the first-start
     * layout is shown until close has been tapped once.
     */
    public static final String KEY_FIRST = "key_first";


    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_close)
    TextView tvClose;

    /**
     * Copy of the flag taken in onCreate; the page listener reads it so that close is revealed
     * only in first-start mode.
     */
    private boolean isFirstStart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operat_guide);
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        // Defaults to true when nothing is stored yet, so a fresh install opens in first-start
        // mode.
        isFirstStart = (boolean) SPUtils.get(this,KEY_FIRST,true);
        if(isFirstStart){
            imgBack.setVisibility(View.GONE);
        }else {
            tvClose.setVisibility(View.GONE);
        }
        imgBack.setOnClickListener(v -> {
            finish();
        });

        // Drawable ids in page order; the adapter gets one page per entry, three here.
        List<Integer> datas = new ArrayList<>();
        datas.add(R.mipmap.guide_1);
        datas.add(R.mipmap.guide_2);
        datas.add(R.mipmap.guide_3);

        GuideVpAdapter adapter = new GuideVpAdapter(this, datas);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Close appears once the user has swiped a page. Nothing here hides it again.
                if (state == ViewPager.SCROLL_STATE_SETTLING && isFirstStart) {
                    tvClose.setVisibility(View.VISIBLE);
                }
            }
        });

        tvClose.setOnClickListener(v -> {
            // The flag is written before leaving, so any later opening of this screen, such as
            // from the settings guide link, takes the revisit branch.
            SPUtils.put(OperatGuideActivity.this,KEY_FIRST,false);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        });
    }

}
