/*
 * Tests for the settings screen and the trending-apps ad grid, run against a local ad server
 * process started once for the whole class. startServer launches stubs/adserver/AdServer.java on
 * BASE's port, giving it the PLACES file and an icon folder. The server re-reads the file on each
 * request, so places() can change the answer between or within tests without a restart. Before
 * each test, record() hooks the app's Volley request queue, and every finished request's path
 * relative to BASE lands in sent, where tests count and match it.
 */
package bc.gn.volume.booster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import bc.gn.volume.booster.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import bc.gn.volume.booster.MitUtils.AdsGridServiceUtils.AppController;
import bc.gn.volume.booster.MitUtils.AdsGridServiceUtils.MitGridAds;
import bc.gn.volume.booster.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.volume.booster.MitUtils.UnderlineTextView;
import bc.gn.volume.booster.activity.GuideActivity;
import bc.gn.volume.booster.activity.MainActivity;
import bc.gn.volume.booster.activity.SettingActivity;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTrendingTest extends AppTestBase {
    static final String BASE = System.getenv("MIT_ADS_BASE_URL");
    /**
     * Resolved against the working directory, which the server process shares.
     */
    static final Path PLACES = Path.of("target/ads-places.json");
    static Process server;
    /**
     * Synchronized because the request queue's callback adds to it while the test polls and reads
     * it.
     */
    final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startServer() throws Exception {
        // Writes an empty place list before the server starts, so the file exists for its first
        // read.
        places("[]");
        // Runs the single-file source with the JVM running the tests. redirectErrorStream merges
        // stderr into the stream read below, so server errors are not left unread.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/adserver/AdServer.java",
                "" + URI.create(BASE).getPort(), PLACES.toString(), "stubs/adserver/icons").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server prints its "listening" line. If the process ends first, readLine
        // returns null and contains throws, failing setup instead of hanging.
        for (String l = out.readLine(); !l.contains("listening"); l = out.readLine()) { }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // waitFor after destroy makes sure the process has ended, and its port is released, before
        // the class finishes.
        server.destroy();
        server.waitFor();
    }

    @Before
    public void record() {
        // Keeps only the part after BASE, so every request URL must start with BASE.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> sent.add(r.getUrl().substring(BASE.length())));
    }

    static void places(String json) throws Exception {
        // JSON is written with single quotes and turned into double quotes here, so names must not
        // contain an apostrophe. For example, places("[]") writes {"places":[]}.
        Files.writeString(PLACES, ("{'places':" + json + "}").replace('\'', '"'));
    }

    static String ad(String n) {
        // The icon number comes from the name's length parity: "1" has length 1, giving 1%2+1 = 2,
        // so icon2.png; "22" gets icon1.png. The two ads in trendingGrid therefore fetch both
        // icons.
        return "{'name':'App " + n + "','package_name':'com.ex." + n + "','icon':'" + BASE + "icon" + (n.length() % 2 + 1) + ".png'}";
    }

    static List<String> names(List<AdsDataGetSet> ads) {
        return ads.stream().map(AdsDataGetSet::getApp_name).collect(Collectors.toList());
    }

    static long count(List<String> l, String s) {
        return l.stream().filter(s::equals).count();
    }

    /** Main screen, Equalizer tab, settings image: the settings screen as the user reaches it. */
    private SettingActivity settings() throws Exception {
        introSeen();
        createMusicService();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.equalizer_image);
        // Lets the tab switch finish before the settings image is tapped.
        idleFor(400);
        click(main, R.id.imv_settings);
        Intent i;
        // Skips other started intents until SettingActivity's appears. It is then launched with
        // that exact intent, so any extras it carries arrive.
        while (!SettingActivity.class.getName().equals((i = nextStarted()).getComponent().getClassName())) { }
        return launch(SettingActivity.class, i);
    }

    private static void assertView(Intent i, String uri) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    /** Settings rows open the store page, the privacy page, trending apps and the guide; banner holds the ad view. */
    @Test
    public void settingsRows() throws Exception {
        SettingActivity s = settings();
        assertTrue(s.findViewById(R.id.banner_adView) instanceof AdView);
        click(s, R.id.setting_rate);
        assertView(nextStarted(), "market://details?id=" + app.getPackageName());
        click(s, R.id.setting_policy);
        assertView(nextStarted(), "http://privacy-policy.example/");
        click(s, R.id.setting_noti);
        assertEquals(TrendingAppActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(s, R.id.setting_tip);
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening the guide finishes the settings screen.
        assertTrue(s.isFinishing());
    }

    /** Trending row shows place 7's ads from the server with icons; tap, privacy and back; download_app only on the first run. */
    @Test
    public void trendingGrid() throws Exception {
        // Place 7 holds the trending ads, so both ads should fill the grid.
        places("[{'id':'7','ads':[" + ad("1") + "," + ad("22") + "]}]");
        click(settings(), R.id.setting_noti);
        TrendingAppActivity t = launch(TrendingAppActivity.class, nextStarted());
        GridView grid = t.findViewById(R.id.ads_gridview);
        assertEquals(View.GONE, t.findViewById(R.id.no_internet_layout).getVisibility());
        // Each poll advances the looper by 20 ms, so Volley responses and image loads get
        // delivered. It stops once both cells exist and the second icon has loaded.
        waitFor(() -> { idleFor(20); return grid.getChildCount() == 2
                && ((NetworkImageView) grid.getChildAt(1).findViewById(R.id.appicon)).getDrawable() != null; });
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.layout_adstext).getVisibility());
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(i == 0 ? "App 1" : "App 22", ((TextView) cell.findViewById(R.id.txt_grid_appname)).getText().toString());
            assertNotNull(((NetworkImageView) cell.findViewById(R.id.appicon)).getDrawable());
        }
        assertTrue(sent.contains("icon1.png") && sent.contains("icon2.png"));
        // download_app is sent once, and install_pref is then set. offline() checks that without a
        // network the preference is never written.
        assertEquals(1, count(sent, "download_app"));
        assertEquals(2, count(sent, "display_ads"));
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("install_pref", false));
        // Taps position 1, App 22, so the store page is opened for com.ex.22.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertView(nextStarted(), "market://details?id=com.ex.22");
        UnderlineTextView privacy = t.findViewById(R.id.privacy);
        assertNotEquals(Typeface.DEFAULT, privacy.getTypeface());
        // Checks that the underline starts at the first character.
        assertEquals(1, ((Spanned) privacy.getText()).getSpans(0, 1, UnderlineSpan.class).length);
        privacy.performClick();
        assertView(nextStarted(), "http://privacy-policy.example/");
        click(t, R.id.btn_Adsback);
        assertTrue(t.isFinishing());
    }

    /** Rules: places other than 7/4 skipped, 4 fills the setting list, an ad missing a field ends the parse. */
    @Test
    public void placesParse() throws Exception {
        // A plain Activity, so MitGridAds runs with none of the app's screens around it.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Place 3 is skipped. Place 4 has a numeric rather than a string id and still fills the
        // setting list. Place 7 fills the trending list.
        places("[{'id':'3','ads':[" + ad("x") + "]},{'id':4,'ads':[" + ad("s") + "]},{'id':'7','ads':[" + ad("a") + "," + ad("b") + "]}]");
        int[] calls = new int[1];
        MitGridAds g = new MitGridAds(a);
        g.setListener(() -> calls[0]++);
        waitFor(() -> sent.size() == 2);
        assertEquals(List.of("App a", "App b"), names(g.arrTrendingAppAdData));
        assertEquals(List.of("App s"), names(g.arrSettingAppAdData));
        assertEquals(2, calls[0]);
        // The second ad has no icon, so parsing stops there. Only App a is kept, App d and place 4
        // are never reached, and the listener is not called.
        places("[{'id':'7','ads':[" + ad("a") + ",{'name':'App c','package_name':'com.ex.c'}," + ad("d") + "]},{'id':'4','ads':[" + ad("s") + "]}]");
        // Both counters are reset so the second round's assertions see only its own requests and
        // calls.
        sent.clear();
        calls[0] = 0;
        MitGridAds h = new MitGridAds(a);
        h.setListener(() -> calls[0]++);
        waitFor(() -> sent.contains("display_ads"));
        assertEquals(List.of("App a"), names(h.arrTrendingAppAdData));
        assertTrue(h.arrSettingAppAdData.isEmpty());
        assertEquals(0, calls[0]);
        // Only display_ads is sent, so the stopped parse leads to no download_app request.
        assertEquals(List.of("display_ads"), sent);
    }

    /** Offline: the no-internet layout shows, the grid stays hidden and nothing is sent. */
    @Test
    public void offline() throws Exception {
        // A null active network is how the app sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TrendingAppActivity t = launch(TrendingAppActivity.class);
        idleFor(500);
        assertEquals(View.VISIBLE, t.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.ads_gridview).getVisibility());
        List<Object> queued = new ArrayList<>(sent);
        // The filter adds each queued request but returns false, so nothing is cancelled and the
        // call only lists pending requests. An empty result, starting from sent, means nothing was
        // sent or queued.
        AppController.getInstance().getRequestQueue().cancelAll(r -> queued.add(r) && false);
        assertEquals(List.of(), queued);
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).contains("install_pref"));
    }
}
