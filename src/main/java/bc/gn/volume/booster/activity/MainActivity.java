/*
 * Hosts the app's main screen: a fragment container switched between a booster, an equalizer and a
 * mode fragment by a row of icon buttons, plus a banner ad. onCreate does the launch work in
 * order. It records the launch for the rating prompt, sets up the fullscreen window, starts
 * MusicPlayerService and SupportService, and loads the banner when a network is up. It then
 * redirects to GuideActivity while the INTRO flag is still set, builds the fragments and menu
 * listeners, and registers RestartServiceReceiver. Last, checkOpenMain picks the first fragment
 * from the launching intent's extras. Flags in Constant gate menu clicks and, while editing is on,
 * swallow the hardware volume keys.
 */
package bc.gn.volume.booster.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bc.gn.volume.booster.MitUtils.AdsGridServiceUtils.MitGridAds;
import bc.gn.volume.booster.R;
import bc.gn.volume.booster.broadcast.RestartServiceReceiver;
import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.fragment.BoosterFragment;
import bc.gn.volume.booster.fragment.EqualizerFragment;
import bc.gn.volume.booster.fragment.FragmentMode;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;
import bc.gn.volume.booster.service.MusicPlayerService;
import bc.gn.volume.booster.service.SupportService;
import bc.gn.volume.booster.utils.ScreenUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.kila.apprater_dialog.lars.AppRater;

public class MainActivity extends RuntimePermissionsActivity implements EqualizerFragment.OnFragmentInteractionListener, View.OnClickListener, MitGridAds.OnMitAdsLoad {
    private ImageView iconMode;
    private ImageView iconVolume;
    private ImageView iconEqualizer;
    private ImageView iconMusic;
    private FragmentMode fragmentMode;
    private EqualizerFragment equalizerFragment;
    private BoosterFragment boosterFragment;

    private RelativeLayout rlVolume;
    private RelativeLayout rlVisual;
    private RelativeLayout rlMode;
    private RelativeLayout rlEqualizer;
    MitGridAds mitGridAds;
    Activity mContext;
    AdView adView;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
     * registration outlives the activity.
     */
    private RestartServiceReceiver mBroadcast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String package_name = getPackageName(); //get your app's package name
        // The rate dialog is configured with a three-launch threshold, and appLaunched() records
        // this launch so the library can decide whether to show it.
        new AppRater.DefaultBuilder(this, package_name).showDefault().timesToLaunch(3)
                .title("Rate App")
                .notNowButton(null)
                .rateButton("I want to rate")
                .appLaunched();
        // As in GuideActivity, window features are requested before setContentView; moving them
        // after it makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startService(new Intent(MainActivity.this, MusicPlayerService.class));
        ScreenUtils.FullScreencall(this);
        setContentView(R.layout.activity_main);

        //-----------------------------------ADS------------------------------------
        MobileAds.initialize(this,
                getString(R.string.APP_ID));

        adView = (AdView) findViewById(R.id.banner_adView);
        // The banner request is sent only when isOnline reports a connection; when offline, the
        // AdView is left without any request.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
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
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        //-----------------------------------ADS------------------------------------

        mContext = this;
        mitGridAds = new MitGridAds(mContext);

        startGalleryCheck();

        // isTagEnable defaults to true, so on a first launch, with no stored value, the guide
        // opens; GuideActivity stores false when the user leaves it. finish() does not end this
        // method, so the setup below still runs before the activity is torn down.
        if (SharedPreferencesUtil.isTagEnable(this, "INTRO", true)) {
            startActivity(new Intent(MainActivity.this, GuideActivity.class));
            finish();
        }
        // The booster and mode instances created here are reused by their menu buttons and by
        // checkOpenMain.
        equalizerFragment = new EqualizerFragment();
        boosterFragment = new BoosterFragment();
        fragmentMode = new FragmentMode();
        // Menu clicks are ignored whenever Constant.canClickMenu is false; each creation of this
        // activity sets it back to true.
        Constant.canClickMenu = true;

        iconMode = (ImageView) findViewById(R.id.mode_icon);
        iconVolume = (ImageView) findViewById(R.id.volume_image);
        iconEqualizer = (ImageView) findViewById(R.id.equalizer_image);
        iconMusic = (ImageView) findViewById(R.id.imv_music);

        // Each menu icon shows its own hover image and resets the other three. It swaps the
        // container only if Constant.currentPos differs from its own index: 3 for mode, 1 for
        // equalizer, 2 for booster. For example, tapping booster while currentPos is 2 updates the
        // icons but keeps the fragment already shown.
        iconMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.canClickMenu) {
                    iconEqualizer.setImageResource(R.drawable.ic_equalizer);
                    iconVolume.setImageResource(R.drawable.ic_booster);
                    iconMode.setImageResource(R.drawable.ic_control_hover);
                    iconMusic.setImageResource(R.drawable.ic_musicplayer);
                    if (Constant.currentPos != 3) {
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragmentMode);
                        fragmentTransaction.commit();
                    }
                }
            }
        });
        iconEqualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.canClickMenu) {
                    iconEqualizer.setImageResource(R.drawable.ic_equalizer_hover);
                    iconVolume.setImageResource(R.drawable.ic_booster);
                    iconMode.setImageResource(R.drawable.ic_control);
                    iconMusic.setImageResource(R.drawable.ic_musicplayer);
                    if (Constant.currentPos != 1) {
                        // Unlike the mode and booster buttons, this one replaces equalizerFragment
                        // with a new instance on every switch.
                        equalizerFragment = new EqualizerFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, equalizerFragment);
                        fragmentTransaction.commit();
                    }
                }
            }
        });
        iconVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.canClickMenu) {
                    iconEqualizer.setImageResource(R.drawable.ic_equalizer);
                    iconVolume.setImageResource(R.drawable.ic_booster_hover);
                    iconMode.setImageResource(R.drawable.ic_control);
                    iconMusic.setImageResource(R.drawable.ic_musicplayer);
                    if (Constant.currentPos != 2) {
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, boosterFragment);
                        fragmentTransaction.commit();
                    }
                }
            }
        });
        // The music icon opens MusicPlayerActivity without checking canClickMenu, so it still
        // works while the fragment menu is locked.
        iconMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MusicPlayerActivity.class));
            }
        });

        // khởi tạo service
        Intent intentService = new Intent(MainActivity.this, SupportService.class);
        startService(intentService);
        // khởi tạo BroadCastReceiver Đăng kí BroadCastReceiver
        mBroadcast = new RestartServiceReceiver();
        // The receiver only receives broadcasts that carry exactly this action string.
        IntentFilter filter = new IntentFilter("YouWillNeverKillMe");
        registerReceiver(mBroadcast, filter);


        // Runs last because it needs the fragments created above; it decides which one first fills
        // frame_container.
        checkOpenMain();

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline;
     * a network that is still connecting already counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Picks the first fragment from the launch intent by checking extras in priority order.
     * FROM_NOTI_CALL shows the mode fragment and clears FIRSTMISS; otherwise
     * FROM_NOTI_CHANGE_VOLUME shows the booster. Failing both, a FROM extra equal to RSActivity,
     * ignoring case, shows the equalizer, and any other or absent FROM shows the booster. For
     * example, FROM set to "rsactivity" with neither boolean extra lands on the equalizer, while a
     * plain launcher start lands on the booster.
     */
    public void checkOpenMain() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("FROM_NOTI_CALL", false)) {
                Log.e("test_ads", "show ads tu miss call");
                SharedPreferencesUtil.setTagEnable(this, "FIRSTMISS", false);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragmentMode);
                fragmentTransaction.commit();
            } else {
                Log.e("test_ads", "noti khac null");
                if (intent.getBooleanExtra("FROM_NOTI_CHANGE_VOLUME", false)) {
                    Log.e("test_ads", "show ads tu gn change noti");
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, boosterFragment);
                    fragmentTransaction.commit();
                } else {
                    String from = intent.getStringExtra("FROM");
                    // The null check must come before equalsIgnoreCase, which would otherwise
                    // throw when FROM is absent.
                    if (from == null) {
                        FragmentManager fragmentManager1 = getFragmentManager();
                        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                        fragmentTransaction1.replace(R.id.frame_container, boosterFragment);
                        fragmentTransaction1.commit();
                    } else if (from.equalsIgnoreCase("RSActivity")) {
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, equalizerFragment);
                        fragmentTransaction.commit();
                    } else {
                        FragmentManager fragmentManager1 = getFragmentManager();
                        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                        fragmentTransaction1.replace(R.id.frame_container, boosterFragment);
                        fragmentTransaction1.commit();
                    }
                }
            }
        } else {
            //nhay den booster
            BoosterFragment boosterFragment = new BoosterFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, boosterFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBroadcast);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * While Constant.editing is true, returning true for volume up and down consumes them before
     * the default dispatch, so the system volume does not change. Every other key, and every key
     * when not editing, takes the normal path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!Constant.editing) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Because dispatchKeyEvent already consumes the volume keys while editing, the editing branch
     * here only receives other keys, and for those it returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("test", "onKeyDown");
        if (!Constant.editing) {
            return super.onKeyDown(keyCode, event);
        } else {
            Log.e("test","not key down not edtting");
            return keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                    keyCode != KeyEvent.KEYCODE_VOLUME_UP;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the layout_mode id reacts, with a toast; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.layout_mode:
                Toast.makeText(MainActivity.this, "clicked!!", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onMitGridLoading() {
    }

    /**
     * Both permission callbacks inherited from RuntimePermissionsActivity have empty bodies, so
     * granted or denied results trigger nothing here.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }


}
