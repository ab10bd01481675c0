/*
 * Shows the trending ad grid. Creating MitGridAds with this activity makes the activity its
 * listener, and each callback builds a new grid adapter over the trending list. The offline layout
 * is set once at creation. Back finishes the activity, the underlined privacy link goes to
 * PlayStoreGo.onClickPrivacy, and tapping a cell sends its package name to
 * PlayStoreGo.onClickToGoPlayStore.
 */
package bc.gn.volume.booster.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bc.gn.volume.booster.MitUtils.PlayStoreGo;
import bc.gn.volume.booster.MitUtils.UnderlineTextView;
import bc.gn.volume.booster.R;

@SuppressWarnings("deprecation")
public class TrendingAppActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad {

    private Activity mContext;
    private GridView adsGridView;
    RelativeLayout layoutAdstext;
    UnderlineTextView privacyPolicy;
    MitGridAds mitGridAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendind_app);
        mContext = this;
        // The request starts here, but its answer arrives after onCreate has looked up the views
        // the callback uses.
        mitGridAds = new MitGridAds(mContext);
        ImageView btnBack = (ImageView) findViewById(R.id.btn_Adsback);
        RelativeLayout relLayoutInternet = (RelativeLayout) findViewById(R.id.no_internet_layout);
        layoutAdstext = (RelativeLayout) findViewById(R.id.layout_adstext);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        // Checked only once, so the layout does not change if the connection changes later.
        if (ConnectivityReceiver.isConnected()) {
            relLayoutInternet.setVisibility(View.GONE);
        } else {
            relLayoutInternet.setVisibility(View.VISIBLE);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        privacyPolicy = (UnderlineTextView) findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(mContext);
            }
        });
    }

    @Override
    public void onMitGridLoading() {
        // Also runs after place 4 is parsed, and each run replaces the adapter over the same
        // trending list.
        if (mitGridAds.arrTrendingAppAdData != null) {
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, mitGridAds.arrTrendingAppAdData);
            adsGridView.setAdapter(adsGridAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list that the adapter shows, so it gives the
                    // tapped item.
                    String packageName = mitGridAds.arrTrendingAppAdData.get(position).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(mContext, packageName);
                }
            });
        }
    }
}
