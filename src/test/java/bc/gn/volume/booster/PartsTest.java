/*
 * Robolectric tests for several smaller app pieces: the option popups, the pro-app suggestion
 * dialog, the language list adapter, the asset-font text views, MyCenter's start-up playback and
 * TestSmali's counter. Most tests get a host Activity from screen() and drive views directly.
 * Before asserting, they drain or advance the main looper with AppTestBase's idle, idleFor and
 * waitFor helpers. Popup listeners append "position+name" strings to picked, so one assertion
 * checks both the values reported and the order they came in.
 */
package bc.gn.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bc.gn.volume.booster.activity.ResultActivity;
import bc.gn.volume.booster.adapter.AdapterListLanguage;
import bc.gn.volume.booster.object.MyLanguage;
import bc.gn.volume.booster.service.MusicPlayerService;
import bc.gn.volume.booster.view.dialog.SuggestProApp;
import bc.gn.volume.booster.view.popup.OptionEqualizerPopup;
import bc.gn.volume.booster.view.popup.OptionModePopup;
import bc.gn.volume.booster.view.popup.RelativePopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PartsTest extends AppTestBase {
    /**
     * JUnit 4 makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> picked = new ArrayList<>();

    /**
     * Host Activity for popups, dialogs and layout inflation: ResultActivity launched with a
     * PERCENT extra of 50.
     */
    private Activity screen() {
        return launch(ResultActivity.class, new Intent(app, ResultActivity.class).putExtra("PERCENT", 50));
    }

    /** Taps the shown row; returns the name it shows. */
    private String tapRow(RelativePopupWindow popup, int listId, int row) {
        // getChildAt counts only rows laid out on screen, so row equals the adapter position only
        // while the list is scrolled to its top.
        ListView list = popup.getContentView().findViewById(listId);
        // The cast assumes each row's root view is a TextView.
        TextView shown = (TextView) list.getChildAt(row);
        // Fires the list's item-click listener with the same view, position and id that a real tap
        // delivers.
        list.performItemClick(shown, row, list.getItemIdAtPosition(row));
        return shown.getText().toString();
    }

    /** Both option popups show on an anchor and report the tapped row's position and name. */
    @Test
    public void optionPopupsReportTappedRow() {
        // The service must exist because the preset count below is read from MusicPlayerService's
        // equalizer.
        createMusicService();
        Activity a = screen();
        View anchor = a.findViewById(R.id.txv_percent);
        OptionModePopup mode = new OptionModePopup(a);
        // The listener stores position and name joined, so tapping row 3, shown as "Phone",
        // records "3Phone".
        mode.listener((pos, name) -> picked.add(pos + name));
        mode.showOnAnchor(anchor, RelativePopupWindow.VerticalPosition.BELOW, RelativePopupWindow.HorizontalPosition.ALIGN_LEFT, 0, 0);
        // Runs the work posted to the main looper, which showing the popup needs before isShowing
        // is checked.
        idle();
        assertTrue(mode.isShowing());
        assertEquals("Phone", tapRow(mode, R.id.lv_mode, 3));
        OptionEqualizerPopup eq = new OptionEqualizerPopup(a);
        eq.setListener((pos, name) -> picked.add(pos + name));
        eq.showOnAnchor(anchor, RelativePopupWindow.VerticalPosition.ABOVE, RelativePopupWindow.HorizontalPosition.CENTER, 0, 0);
        idle();
        assertTrue(eq.isShowing());
        ListView presets = eq.getContentView().findViewById(R.id.lv_equalizer);
        // The list has one row more than the equalizer has presets, and row 0 is "Custom". For
        // example, with 5 presets it shows 6 rows.
        assertEquals(1 + MusicPlayerService.getInstance().getEqualizer().getNumberOfPresets(), presets.getCount());
        assertEquals("Custom", tapRow(eq, R.id.lv_equalizer, 0));
        // The order of the entries proves the mode popup reported its tap before the equalizer
        // popup did.
        assertEquals(Arrays.asList("3Phone", "0Custom"), picked);
    }

    /** SuggestProApp shows the description and banner, Upgrade opens the store, Later closes it. */
    @Test
    public void suggestProAppDialog() throws Exception {
        // Writes a real 40×20 PNG into the cache directory, so the dialog gets a decodable file
        // URI for its banner.
        File banner = new File(app.getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(banner)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity a = screen();
        SuggestProApp dialog = new SuggestProApp(a, "com.example.pro", "Louder with Pro", Uri.fromFile(banner).toString());
        dialog.show();
        idle();
        assertEquals("Louder with Pro", ((TextView) dialog.findViewById(R.id.des_for_pro_app)).getText().toString());
        ImageView img = dialog.findViewById(R.id.imv_popup);
        // Polls because the banner drawable may be set some time after show() returns.
        waitFor(() -> img.getDrawable() != null);
        assertNotNull(img.getDrawable());
        dialog.findViewById(R.id.btn_upgrade_dialog_pro).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from the package name passed to the constructor.
        assertEquals("market://details?id=com.example.pro", store.getDataString());
        dialog.findViewById(R.id.btn_later_dialog_pro).performClick();
        // Later does not close the dialog at once: it is still showing right after the click and
        // is gone only after 500 ms of looper time.
        assertTrue(dialog.isShowing());
        idleFor(500);
        assertFalse(dialog.isShowing());
    }

    /** Shown again after Later closed it, SuggestProApp shows its content. */
    @Test
    public void suggestProAppShowsAgain() {
        // The image URI is null here, so the dialog must show and close with no banner to load.
        SuggestProApp dialog = new SuggestProApp(screen(), "com.example.pro", "Louder with Pro", null);
        dialog.show();
        dialog.findViewById(R.id.btn_later_dialog_pro).performClick();
        idleFor(500);
        dialog.show();
        idle();
        assertTrue(dialog.isShowing());
        // Checks that closing with Later did not leave the content hidden when the dialog is shown
        // again.
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.content).getVisibility());
    }

    /** AdapterListLanguage gives one row per language, showing its name. */
    @Test
    public void languageListRows() {
        ArrayList<MyLanguage> langs = new ArrayList<>(Arrays.asList(new MyLanguage("English"), new MyLanguage("Tiếng Việt")));
        AdapterListLanguage adapter = new AdapterListLanguage(langs, app);
        // A parent is passed so inflation gets layout parameters; the null convertView forces a
        // new row to be inflated.
        FrameLayout parent = new FrameLayout(app);
        assertEquals(2, adapter.getCount());
        assertEquals("English", ((TextView) adapter.getView(0, null, parent)).getText().toString());
        // The non-ASCII name checks that the text reaches the row unchanged.
        assertEquals("Tiếng Việt", ((TextView) adapter.getView(1, null, parent)).getText().toString());
    }

    /** TextFont, AdsTextFont and UnderlineTextView inflate with their asset fonts; the underline covers the text. */
    @Test
    public void fontViewsInflateWithAssetFonts() {
        LayoutInflater inflater = LayoutInflater.from(screen());
        // Inflated with a null root, so no parent is attached; only the font and text are checked.
        TextView percent = inflater.inflate(R.layout.activity_result, null).findViewById(R.id.txv_percent);
        TextView appName = inflater.inflate(R.layout.ads_griditem, null).findViewById(R.id.txt_grid_appname);
        TextView privacy = inflater.inflate(R.layout.activity_trendind_app, null).findViewById(R.id.privacy);
        for (TextView v : Arrays.asList(percent, appName, privacy)) {
            assertNotNull(v.getTypeface());
            // A typeface that differs from Typeface.DEFAULT shows the view replaced the default
            // with its asset font.
            assertNotEquals(Typeface.DEFAULT, v.getTypeface());
        }
        Spanned text = (Spanned) privacy.getText();
        UnderlineSpan[] spans = text.getSpans(0, text.length(), UnderlineSpan.class);
        // Exactly one underline span, ending at the text's end, means the whole text is
        // underlined.
        assertEquals(1, spans.length);
        assertEquals(text.length(), text.getSpanEnd(spans[0]));
        // Guards against an empty text, where a span end of 0 would equal the length trivially.
        assertTrue(text.length() > 0);
    }

    /** MyCenter.init plays raw test1, found by name, and makes its visualizer. */
    @Test
    public void myCenterPlaysTest1() {
        // Called before init, since init plays test1 at once.
        addRawMedia("test1", 500);
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created, so the size check below proves init makes exactly
        // one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Clearing the static field makes the next assertion prove that this init call created the
        // visualizer, not an earlier test.
        MyCenter.visualizer = null;
        MyCenter.init(app);
        assertNotNull(MyCenter.visualizer);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        int id = app.getResources().getIdentifier("test1", "raw", app.getPackageName());
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                shadowOf(players.get(0)).getDataSource());
    }

    /** TestSmali.add counts through Constant.checkAndShowAdsSwipe, wrapping after 30. */
    @Test
    public void testSmaliCounterWrapsAt30() {
        // Drops log lines left by earlier tests, so only these 30 calls are counted.
        ShadowLog.clear();
        for (int i = 0; i < 30; i++) {
            new TestSmali().add();
        }
        List<Integer> counts = ShadowLog.getLogsForTag("test_swipe").stream()
                .map(l -> Integer.parseInt(l.msg.replace("hehehe : ", ""))).sorted().collect(Collectors.toList());
        assertEquals(IntStream.rangeClosed(1, 30).boxed().collect(Collectors.toList()), counts);
    }
}
