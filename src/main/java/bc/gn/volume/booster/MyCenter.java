package bc.gn.volume.booster;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import bc.gn.volume.booster.service.MusicPlayerService;

public class MyCenter {
    public static Visualizer visualizer;

    /**
     * Plays the raw resource named test1 and attaches the visualizer to that player's audio
     * session.
     */
    public static void init(Context mContext) {
        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, ModUtils.getIdFromAsset(mContext, "test1"));
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        mediaPlayer.start();
    }

    /**
     * If this throws, the trace is printed and visualizer keeps its previous value.
     */
    public static void start() {
        try {
            visualizer = new Visualizer(MusicPlayerService.mMediaPlayer.getAudioSessionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
