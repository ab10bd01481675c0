/*
 * Builds one SeekBar per audio stream and tags each bar with its index, so one shared listener can
 * map any bar back to its STREAMS entry. The bars are filled from AudioManager when the view is
 * created and again on every resume, so a volume changed elsewhere shows when the tab returns. A
 * drag by the user writes that stream's volume directly; progress set by code is not written back.
 * Creating the view also sets the shared fields Constant.currentPos and Constant.canClickMenu.
 */
package bc.gn.volume.booster.fragment;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.constant.Constant;

/**
 * The Mode tab: one volume bar per stream (media, system, notification, ring, alarm), each
 * showing and setting that stream's volume. Constant.editing is set while a bar is dragged.
 */
public class FragmentMode extends Fragment {
    /** The five streams in the order of the booster's modes 0..4 and of this tab's bars. */
    static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};
    /**
     * Must stay index-aligned with STREAMS: entry i is the bar for STREAMS[i].
     */
    private static final int[] BAR_IDS = {R.id.sb_mode_media, R.id.sb_mode_system,
            R.id.sb_mode_notification, R.id.sb_mode_ring, R.id.sb_mode_alarm};
    private final SeekBar[] bars = new SeekBar[STREAMS.length];
    private AudioManager audioManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mode, container, false);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips changes made by refreshBars through setProgress, which would otherwise
                // write the same volume back to the stream.
                if (fromUser) {
                    // The tag set in the loop below is the stream index. Flags 0 change the volume
                    // without showing the system volume panel or playing a sound.
                    audioManager.setStreamVolume(STREAMS[(Integer) seekBar.getTag()], progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Constant.editing = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Constant.editing = false;
            }
        };
        for (int i = 0; i < bars.length; i++) {
            bars[i] = (SeekBar) view.findViewById(BAR_IDS[i]);
            // Boxed to an Integer, which the listener casts back to pick the stream.
            bars[i].setTag(i);
            bars[i].setOnSeekBarChangeListener(listener);
        }
        refreshBars();
        Constant.currentPos = 3;
        Constant.canClickMenu = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBars();
    }

    // Shows each stream's current volume against its maximum.
    private void refreshBars() {
        for (int i = 0; i < bars.length; i++) {
            // Max is set before progress because SeekBar clamps progress to the current max. For
            // example, with a max of 15 a volume of 7 puts the bar just under half.
            bars[i].setMax(audioManager.getStreamMaxVolume(STREAMS[i]));
            bars[i].setProgress(audioManager.getStreamVolume(STREAMS[i]));
        }
    }
}
