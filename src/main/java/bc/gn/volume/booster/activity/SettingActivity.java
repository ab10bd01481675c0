/*
 * Builds a full-screen settings screen with a banner ad and four tappable rows. onCreate styles
 * the window first, then inflates the layout. It requests an ad only when isOnline reports a
 * connection. It then wires each row to its action: opening a web page in an outside viewer,
 * handing rating to PlayStoreGo, swapping to GuideActivity, or opening TrendingAppActivity.
 * mContext holds this activity so the rating listener can pass it on.
 */
package bc.gn.volume.booster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import bc.gn.volume.booster.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.volume.booster.MitUtils.PlayStoreGo;
import bc.gn.volume.booster.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends Activity{

    AdView adView;
    /**
     * Set to this in onCreate before any listener can fire; only the rating row reads it.
     */
    Activity mContext;
    private RelativeLayout rlRating, rlTips, rlPolicy,setting_noti;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // The navigation bar colour can only be set from API 21 (Lollipop), so older devices keep
        // the system default.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_nagava));
        }
        // This must run before setContentView, because requesting a window feature after content
        // is set throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_setting);
        adView = (AdView) findViewById(R.id.banner_adView);
        // With no active network, no request is built and the banner stays empty, so the listener
        // below gets no load or failure callback.
        if (isOnline()) {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }

        // Only load success and failure are logged, at error level under the tag TAG; the other
        // callbacks do nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("TAG", "onAdLoaded: loaded");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("TAG", "onAdFailedToLoad: fail");

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        mContext = this;
        rlRating = (RelativeLayout) findViewById(R.id.setting_rate);
        rlTips = (RelativeLayout) findViewById(R.id.setting_tip);
        setting_noti = (RelativeLayout) findViewById(R.id.setting_noti);
        rlPolicy = (RelativeLayout) findViewById(R.id.setting_policy);

        rlPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the address to whichever app handles web pages; if no such app
                // is installed, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://privacy-policy.example/"));
                startActivity(intent);
            }
        });

        rlRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayStoreGo.onClickRateUs(mContext);
            }
        });

        rlTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, GuideActivity.class));
                // finish removes the settings screen from the back stack, so leaving the guide
                // does not return here.
                finish();
            }
        });
        setting_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Unlike the tips row, this leaves the settings screen open underneath the new one.
               startActivity(new Intent(SettingActivity.this, TrendingAppActivity.class));
            }
        });

    }
    /**
     * Returns true while a network is connected or still connecting; getActiveNetworkInfo returns
     * null when there is no default network, which yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



}
