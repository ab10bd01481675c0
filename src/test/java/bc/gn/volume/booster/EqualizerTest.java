/*
 * Checks the equalizer tab and the effects held by MusicPlayerService. start launches from the
 * launcher, creates the service and fixes the band range at ±1500. The helpers drag bars and dials
 * with real touch events and read the results back from the static effects, the stored preferences
 * and the chart. Band levels follow level = (bar - 50) * 30: bar 80 gives 900, which shows as "+9
 * db". Dial steps become strengths of step * 1000 / 18.
 */
package bc.gn.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import bc.gn.volume.booster.activity.MainActivity;
import bc.gn.volume.booster.activity.SettingActivity;
import bc.gn.volume.booster.service.MusicPlayerService;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;
import bc.gn.volume.booster.view.BassboostCircleView;

import lecho.lib.hellocharts.view.LineChartView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class EqualizerTest extends AppTestBase {
    /**
     * Indexed by band number 0 to 4, these build view ids such as eq_band130hz_seekbar.
     */
    private static final String[] HZ = {"50hz", "130hz", "320hz", "800hz", "2khz"};
    private MainActivity main;
    private ServiceController<MusicPlayerService> service;

    /** Launches the app as the home screen does, creates the started service and sets the device's band range. */
    private Equalizer start() {
        introSeen();
        main = launch(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            if (s.getComponent().getClassName().equals(MusicPlayerService.class.getName())) {
                // The last MusicPlayerService intent in the queue wins.
                service = Robolectric.buildService(MusicPlayerService.class, s).create().startCommand(0, 1);
            }
        }
        // A range of -1500 to 1500 makes each bar step worth 30.
        MusicPlayerService.mEqualizer.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
        return MusicPlayerService.mEqualizer;
    }

    private void tab() {
        click(main, R.id.equalizer_image);
        // Lets the tab switch finish.
        idleFor(400);
    }

    private void restart() {
        service.destroy();
        // Built without an intent, so the new service has only the stored values to restore from.
        service = Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1);
    }

    private <T extends View> T band(String kind, int i) {
        return main.findViewById(main.getResources().getIdentifier("eq_band" + HZ[i] + kind, "id", app.getPackageName()));
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time 0, event time 0, meta state 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static float y(SeekBar b, int p) {
        // Assumes a max of 100. The 0.1 keeps truncation in track on p. Example: height 400 and p
        // 80 give 80.1, and 100 - (int)20.025 = 80; without the 0.1, rounding could land on 81.
        return b.getHeight() * (100 - p) / 100f + 0.1f;
    }

    /** A hand drag from the thumb over the midpoint to progress p. */
    private static void drag(SeekBar b, int p) {
        int from = b.getProgress();
        touch(b, MotionEvent.ACTION_DOWN, 5, y(b, from));
        // The midpoint uses integer division.
        touch(b, MotionEvent.ACTION_MOVE, 5, y(b, (from + p) / 2));
        touch(b, MotionEvent.ACTION_UP, 5, y(b, p));
        idle();
    }

    /** Drags the dial from its centre to the point (fx, fy) of its size. */
    private BassboostCircleView dial(int id, float fx, float fy) {
        // (0.5, 0.01) is the top centre and (0.99, 0.5) is the right middle.
        BassboostCircleView d = main.findViewById(id);
        touch(d, MotionEvent.ACTION_DOWN, d.getWidth() / 2f, d.getHeight() / 2f);
        touch(d, MotionEvent.ACTION_MOVE, d.getWidth() * fx, d.getHeight() * fy);
        touch(d, MotionEvent.ACTION_UP, d.getWidth() * fx, d.getHeight() * fy);
        return d;
    }

    private float point(int i) {
        // The Y value of point i on the chart's first line.
        return ((LineChartView) main.findViewById(R.id.line_chart)).getLineChartData().getLines().get(0).getValues().get(i).getY();
    }

    private static String row(int i) {
        // The stored bar for band i, or null when none is stored.
        return SharedPreferencesUtil.mSP.getString("row_" + i, null);
    }

    private static String effects() {
        // Flags in the order equalizer, bass boost, virtualizer, reverb, for example
        // "truefalsefalsefalse".
        return "" + MusicPlayerService.mEqualizer.getEnabled() + MusicPlayerService.mBassbooter.getEnabled()
                + MusicPlayerService.mVirtualizer.getEnabled() + MusicPlayerService.mReverb.getEnabled();
    }

    /** From the launcher, the tab's bar, dials, reverb spinner and chart set and store the effects; settings opens. */
    @Test
    public void equalizerTabFromStart() {
        Equalizer eq = start();
        tab();
        // Effects start off, and drags are ignored until the switch is on.
        click(main, R.id.image_on_off);
        drag(band("_seekbar", 1), 80);
        // (80 - 50) * 30 = 900.
        assertEquals(900, eq.getBandLevel((short) 1));
        assertEquals("+9 db", ((TextView) band("_gain_text", 1)).getText().toString());
        assertEquals("80", row(1));
        // Lets the chart's animation reach the new value.
        idleFor(1000);
        assertEquals(80f, point(1), 0);
        assertEquals(9, dial(R.id.bb_boosterview, 0.5f, 0.01f).getProgress());
        assertEquals(15, dial(R.id.bb_visualizerview, 0.99f, 0.5f).getProgress());
        // 9 * 1000 / 18 = 500, and below, 15 * 1000 / 18 = 833 after truncation.
        assertEquals(500, MusicPlayerService.mBassbooter.getRoundedStrength());
        assertEquals(833, MusicPlayerService.mVirtualizer.getRoundedStrength());
        assertEquals("9", SharedPreferencesUtil.getnumnberProgressBassBooster());
        assertEquals("15", SharedPreferencesUtil.getnumnberProgressVirtualize());
        ((Spinner) main.findViewById(R.id.spinner_reverb)).setSelection(3);
        idle();
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, MusicPlayerService.mReverb.getPreset());
        assertEquals("3", SharedPreferencesUtil.getnumnbernumberPresetReverb());
        click(main, R.id.imv_settings);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Rules: stored rows restore bars, band levels, signed gain labels and chart; a preset maps levels to bars; a hand drag returns to Custom. */
    @Test
    public void bandLevelsProgressAndLabels() {
        Equalizer eq = start();
        // One preset puts Custom at position 0 and the device's preset 0 at position 1.
        eq.setParameter(Equalizer.PARAM_GET_NUM_OF_PRESETS, (short) 1);
        SharedPreferencesUtil.setturnON_OFEQUALIZER("1");
        int[] rows = {10, 40, 50, 60, 100}, levels = {-1200, -300, 0, 300, 1500};
        String[] labels = {"-12 db", "-3 db", "0 db", "+3 db", "+15 db"};
        for (int i = 0; i < 5; i++) {
            // Stored before the tab opens, so the tab must restore them.
            SharedPreferencesUtil.mEditor.putString("row_" + i, "" + rows[i]).commit();
        }
        tab();
        for (int i = 0; i < 5; i++) {
            assertEquals(rows[i], ((SeekBar) band("_seekbar", i)).getProgress());
            assertEquals(levels[i], eq.getBandLevel((short) i));
            assertEquals(labels[i], ((TextView) band("_gain_text", i)).getText().toString());
            assertEquals(rows[i], point(i), 0);
        }
        // The device's levels for its one preset.
        int[] preset = {-900, 600, 1500, -1500, 0}, bars = {20, 70, 100, 0, 50};
        labels = new String[]{"-9 db", "+6 db", "+15 db", "-15 db", "0 db"};
        for (int i = 0; i < 5; i++) {
            eq.setBandLevel((short) i, (short) preset[i]);
        }
        Spinner presets = main.findViewById(R.id.spinnerPreset);
        presets.setSelection(1);
        idle();
        assertEquals(0, eq.getCurrentPreset());
        for (int i = 0; i < 5; i++) {
            assertEquals(bars[i], ((SeekBar) band("_seekbar", i)).getProgress());
            assertEquals(preset[i], eq.getBandLevel((short) i));
            assertEquals(labels[i], ((TextView) band("_gain_text", i)).getText().toString());
            assertEquals("" + bars[i], row(i));
        }
        assertEquals("1", SharedPreferencesUtil.getpositionPresetEqualizer());
        // After a preset choice, both stored values read "1".
        assertEquals("1", SharedPreferencesUtil.getOn_SPPreIsCustomEqualizer());
        drag(band("_seekbar", 2), 30);
        idleFor(100);
        // (30 - 50) * 30 = -600, and the spinner and both stored values return to Custom.
        assertEquals(-600, eq.getBandLevel((short) 2));
        assertEquals("30", row(2));
        assertEquals(0, presets.getSelectedItemPosition());
        assertEquals("0", SharedPreferencesUtil.getpositionPresetEqualizer());
        assertEquals("0", SharedPreferencesUtil.getOn_SPPreIsCustomEqualizer());
    }

    /** Rule: one tap on a bar after a preset is a hand change and returns to Custom. */
    @Test
    public void tapAfterPresetReturnsToCustom() {
        Equalizer eq = start();
        eq.setParameter(Equalizer.PARAM_GET_NUM_OF_PRESETS, (short) 1);
        SharedPreferencesUtil.setturnON_OFEQUALIZER("1");
        tab();
        for (int i = 0; i < 5; i++) {
            // Level 600 puts every bar at 70, so a tap at 30 is a real change.
            eq.setBandLevel((short) i, (short) 600);
        }
        Spinner presets = main.findViewById(R.id.spinnerPreset);
        presets.setSelection(1);
        idle();
        SeekBar b = band("_seekbar", 2);
        // Down and up at the same point, with no move in between.
        touch(b, MotionEvent.ACTION_DOWN, 5, y(b, 30));
        touch(b, MotionEvent.ACTION_UP, 5, y(b, 30));
        idle();
        assertEquals(30, b.getProgress());
        assertEquals(0, presets.getSelectedItemPosition());
        assertEquals("0", SharedPreferencesUtil.getOn_SPPreIsCustomEqualizer());
    }

    /** Rule: the on/off image switches the four effects, both dials and the bars together. */
    @Test
    public void onOffSwitchesAllTogether() {
        start();
        tab();
        SeekBar bar = band("_seekbar", 0);
        drag(bar, 70);
        // Off by default: the drag leaves the bar at 0 and the dial at 0.
        assertEquals(0, bar.getProgress());
        assertEquals(0, dial(R.id.bb_boosterview, 0.5f, 0.01f).getProgress());
        click(main, R.id.image_on_off);
        assertEquals("truetruetruetrue", effects());
        assertEquals("1", SharedPreferencesUtil.getturnON_OFEQUALIZER());
        drag(bar, 70);
        assertEquals(70, bar.getProgress());
        assertEquals(9, dial(R.id.bb_boosterview, 0.5f, 0.01f).getProgress());
        click(main, R.id.image_on_off);
        assertEquals("falsefalsefalsefalse", effects());
        assertEquals("0", SharedPreferencesUtil.getturnON_OFEQUALIZER());
        drag(bar, 20);
        // Switched off again, the bar keeps 70 and the dial keeps 9.
        assertEquals(70, bar.getProgress());
        assertEquals(9, dial(R.id.bb_boosterview, 0.99f, 0.5f).getProgress());
    }

    /** Rule: a restarted service restores the stored switch, dial strengths (stored*1000/18) and reverb preset. */
    @Test
    public void restoreAfterRestart() {
        start();
        SharedPreferencesUtil.setturnON_OFEQUALIZER("1");
        // 18 * 1000 / 18 = 1000, and 9 gives 500.
        SharedPreferencesUtil.setnumnberProgressBassBooster("18");
        SharedPreferencesUtil.setnumnberProgressVirtualize("9");
        SharedPreferencesUtil.setnumnbernumberPresetReverb("6");
        restart();
        assertEquals("truetruetruetrue", effects());
        assertEquals(1000, MusicPlayerService.mBassbooter.getRoundedStrength());
        assertEquals(500, MusicPlayerService.mVirtualizer.getRoundedStrength());
        assertEquals(PresetReverb.PRESET_PLATE, MusicPlayerService.mReverb.getPreset());
        // A stored "0" restores all four effects disabled.
        SharedPreferencesUtil.setturnON_OFEQUALIZER("0");
        restart();
        assertEquals("falsefalsefalsefalse", effects());
    }
}
