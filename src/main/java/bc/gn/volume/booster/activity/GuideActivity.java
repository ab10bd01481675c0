/*
 * Shows a four-page full-screen introduction and then hands off to MainActivity. onCreate connects
 * a ViewPager to the inner MyIntro adapter. It also binds a PageIndicatorView that follows the
 * pager and adds a page listener that relabels the skip button on the last page. Pressing that
 * button on any page stores INTRO as false through SharedPreferencesUtil, starts MainActivity and
 * finishes this activity; MainActivity reads that flag, with a default of true, to decide whether
 * to open this screen.
 */
package bc.gn.volume.booster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;

import com.rd.PageIndicatorView;

public class GuideActivity extends Activity {

    private ViewPager viewPagerIntro;
    private TextView txvSkip;
    private boolean isLoaded;
    private MyIntro adapter;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar colour setter only exists from Lollipop (API 21), so older devices
        // skip this call instead of failing on a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_nagava));
        }
        // Window features must be requested before setContentView or the framework throws, so the
        // no-title and fullscreen setup has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        viewPagerIntro = (ViewPager) findViewById(R.id.vpg_intro);
        txvSkip = (TextView) findViewById(R.id.btn_skip);
        adapter = new MyIntro(this);
        viewPagerIntro.setAdapter(adapter);
        viewPagerIntro.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last of the adapter's four pages, so only there does the button
                // read OK; every other page shows Skip.
                if (position == 3) {
                    txvSkip.setText("OK");
                } else {
                    txvSkip.setText("Skip");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        final PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        // Once bound, the indicator follows the pager's current page.
        pageIndicatorView.setViewPager(viewPagerIntro);

        pageIndicatorView.setRadius(2);
        isLoaded = false;
        txvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false for INTRO is what stops MainActivity from sending the user back to
                // this guide on later launches.
                SharedPreferencesUtil.setTagEnable(GuideActivity.this, "INTRO", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Builds one inflated page per position and picks its image by index; getCount limits
     * positions to 0 through 3.
     */
    public class MyIntro extends PagerAdapter {

        private Context context;

        public MyIntro(final Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The page is inflated unattached and added explicitly below, because a PagerAdapter's
            // instantiateItem is expected to add its own view to the container.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vpg_item_intro, container, false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.imv_intro);

            // A position outside 0 to 3 would keep the layout's default image, but getCount keeps
            // the pager inside that range.
            switch (position) {
                case 0:
                    imageView.setImageResource(R.drawable.intro1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.intro2);

                    break;
                case 2:
                    imageView.setImageResource(R.drawable.intro3);

                    break;
                case 3:
                    imageView.setImageResource(R.drawable.intro4);

                    break;

            }

            container.addView(layout);
            // The returned layout also serves as the page key, which is why isViewFromObject can
            // compare by identity.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
