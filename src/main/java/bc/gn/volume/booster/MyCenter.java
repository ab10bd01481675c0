package bc.gn.volume.booster;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import bc.gn.volume.booster.service.MusicPlayerService;

public class MyCenter {
    public static Visualizer visualizer;

    /**
     * Plays the raw resource named test1 and attaches the visualizer to that player's audio
     * session, releasing the previous visualizer.
     */
    public static void init(Context mContext) {
        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, ModUtils.getIdFromAsset(mContext, "test1"));
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        mediaPlayer.start();
    }

    /**
     * Releases the previous visualizer first. If making the new one throws, the trace is printed
     * and visualizer still refers to the released one.
     */
    public static void start() {
        try {
            if (visualizer != null) {
                visualizer.release();
            }
            visualizer = new Visualizer(MusicPlayerService.mMediaPlayer.getAudioSessionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
