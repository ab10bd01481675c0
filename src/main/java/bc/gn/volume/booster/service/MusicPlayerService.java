/*
 * Runs a background music player for a shared playlist, with equalizer, bass boost, virtualizer
 * and reverb effects bound to one MediaPlayer's audio session. The player, its effects, the
 * notification manager and the service instance sit in static fields that any class can read.
 * Control comes in through notification button broadcasts, media-session transport controls,
 * headset unplug, phone call state, audio focus changes and the public click and playSong methods.
 * Each of these paths updates the player, the session's playback state and metadata, the
 * notification icons and EventBus listeners. Play and pause fade the volume in steps of 0.1 on
 * pool threads, and playback progress is posted over EventBus every 100 ms while the update task
 * is scheduled.
 */
package bc.gn.volume.booster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.activity.MusicPlayerActivity;
import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.object.MessageEvent;
import bc.gn.volume.booster.query.ImusicQueryFromMediaStore;
import bc.gn.volume.booster.utils.FileUtil;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;
import bc.gn.volume.booster.utils.ToastUtil;
import bc.gn.volume.booster.utils.Utilities;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the player's listener in createMedia and as the focus listener in
 * successfullyRetrievedAudioFocus. Song order and position come from Constant.mListSongPlaylist
 * and Constant.positionInAlbum.
 */
public class MusicPlayerService extends MediaBrowserServiceCompat implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    public static String TAG = "MusicPlayerService";
    public static PresetReverb mReverb = null;
    public static Virtualizer mVirtualizer = null;
    public static NotificationManager notificationmanager;
    public static final int STATUS_BAR_NOTIFICATION = 10000;
    /**
     * Created in createMedia and released and set to null in onDestroy. All four effects below are
     * attached to this player's audio session ID.
     */
    public static MediaPlayer mMediaPlayer;
    public static Equalizer mEqualizer;
    public static BassBoost mBassbooter;
    /**
     * Set in onCreate and returned by getInstance.
     */
    public static MusicPlayerService mPlayListControlService;
    /**
     * Carries the 100 ms progress chain and the delayed resume after a transient focus loss.
     * onDestroy removes all of its callbacks at once.
     */
    private static Handler mHandler = new Handler();
    SharedPreferencesUtil sPre;
    private MediaSessionCompat mMediaSessionCompat;
    /**
     * Both layouts are rebuilt by each showNotification call. The play and pause paths swap their
     * play icon, so showNotification must have run before any of them.
     */
    static RemoteViews bigViews;
    static RemoteViews views;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * Handles the notification button broadcasts, using the action filter registered in onCreate.
     * Each action maps to one click method, except close, which pauses and then takes the
     * notification down.
     */
    public BroadcastReceiver ControllPlayerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Player calls made in a bad state throw IllegalStateException. The exception is
            // logged here so the receiver does not fail.
            try {
                if (intent.getAction().equals("volume_booster_play")) {
                    clickPlayMusic();
                    Log.e("Playcontrol", "play/pause");
                } else if (intent.getAction().equals("volume_booster_next")) {
                    clickNextMusic();
                } else if (intent.getAction().equals("volume_booster_pre")) {
                    clickPreMusic();
                    Log.e("Playcontrol", "pre");
                } else if (intent.getAction().equals("volum_booster_close_noti")) {
                    Log.e("Close", "Pause");
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));
                    // The session's onPause, reached through the delayed pause below, sees this
                    // flag and skips re-posting the notification. It then resets the flag to
                    // false.
                    clickCloseNotifi = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMediaSessionCompat.getController().getTransportControls().pause();
                        }
                    }, 1000);
                    // Above API 15 the notification was posted with startForeground, so
                    // stopForeground(true) removes it. Older levels posted it with notify, so
                    // closeNotification cancels it.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        stopForeground(true);
                    } else {
                        closeNotification();
                    }
                    // The next showNotification fetches the manager again.
                    notificationmanager = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    public PresetReverb getmReverb() {
        return mReverb;
    }

    /**
     * Returns the service last created, or null before the first onCreate.
     */
    public static MusicPlayerService getInstance() {
        return mPlayListControlService;
    }
    public boolean clickCloseNotifi = false;
    /**
     * Pauses only on a real unplug. headsetConnected starts false and headsetSwitch starts at 1,
     * so a state-0 broadcast before any plug-in leaves the switch at 1. A plug-in (state 1)
     * followed by an unplug (state 0) sets the switch to 0 and pauses.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        private boolean headsetConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                    headsetSwitch = 1;
                }
            }

            // Once the switch is 0, every later broadcast calls headsetDisconnected again. This
            // includes repeated state-0 broadcasts and broadcasts without a state extra, until a
            // state-1 broadcast sets the switch back to 1.
            switch (headsetSwitch) {
                case (0):
                    headsetDisconnected();
                    break;
            }
        }
    };
    /**
     * Set when a transient focus loss paused playback, so that the next focus gain resumes it.
     */
    private boolean isAudioLostTransient;
    /**
     * 0 after an unplug, 1 after a plug-in or before any broadcast has been seen.
     */
    private int headsetSwitch = 1;

    /**
     * Posted messages are matched by text. The seekbar pair stops the progress ticks while a drag
     * is under way and restarts them when it ends.
     */
    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "volum_booster_start_change_seekbar":
                mHandler.removeCallbacks(mUpdateTimeTask);
                break;
            case "volum_booster_stop_change_seekbar":
                // Adds a fresh tick chain. A start event is expected to have come first: without
                // it, the new chain runs alongside the one already pending and progress is posted
                // twice as often.
                updateProgressBar();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // Built before createMedia, which reads the stored effect settings through
        // SharedPreferencesUtil's static getters.
        sPre = new SharedPreferencesUtil(this);
        // Published first, so getInstance returns this service for every call made during the rest
        // of setup.
        mPlayListControlService = this;
        createMedia();
        initMediaSession();
        try {
            // EventBus throws EventBusException when an object is registered twice. The check and
            // the catch keep onCreate from failing over that.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException exception) {
            exception.printStackTrace();
        }
        // The headset receiver registered here is unregistered in onDestroy, along with the
        // control receiver below.
        registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        IntentFilter intentControl = new IntentFilter();
        intentControl.addAction("volum_booster_close_noti");
        intentControl.addAction("volume_booster_pre");
        intentControl.addAction("volume_booster_play");
        intentControl.addAction("volume_booster_pause");
        intentControl.addAction("volume_booster_next");
        intentControl.addAction("volum_booster_click_notification");
        registerReceiver(ControllPlayerReceiver, intentControl);
    }

    @Override
    public void onDestroy() {
        Log.e("music service", "onDestroy: ");
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        // Each release below is followed by clearing its reference, so the getters return null
        // after the service is gone.
        if (mMediaSessionCompat != null) {
            mMediaSessionCompat.release();
            mMediaSessionCompat = null;
        }
        if (mReverb != null) {
            mReverb.release();
            mReverb = null;
        }
        if (mBassbooter != null) {
            mBassbooter.release();
            mBassbooter = null;
        }
        if (mVirtualizer != null) {
            mVirtualizer.release();
            mVirtualizer = null;
        }
        if (mEqualizer != null) {
            mEqualizer.release();
            mEqualizer = null;
        }
        // Stops the progress tick and a pending focus resume, which would outlive the service.
        mHandler.removeCallbacksAndMessages(null);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Both receivers were registered in onCreate.
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(ControllPlayerReceiver);
        // A listener exists only after onStartCommand has run at least once.
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // pause() is refused by a player that has not played yet.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            stopForeground(true);
        } else {
            closeNotification();
        }
        // The player is released after the notification is removed, and its static reference is
        // set to null.
        mMediaPlayer.release();
        mMediaPlayer = null;
        notificationmanager = null;
        // -1 is not an index of any playlist entry.
        Constant.positionInAlbum = -1;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // With no binder returned, no client can bind to this service. Control reaches it only
        // through start commands, broadcasts, EventBus and the static fields.
        return null;
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // A null root refuses every media browser connection.
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public Equalizer getEqualizer() {
        return mEqualizer;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.d(TAG, "onStartCommand");
            // Each start command replaces the PhoneStateListener of the one before.
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // A repeated start command first stops the earlier listener, so call state reaches
            // only one listener at a time.
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE: //Khi trạng thái không hoạt động được kích hoạt
                            if (mMediaPlayer != null) {
                                // isPausedInCall is set only by the ringing and off-hook branch
                                // below. A song the user had paused before the call therefore
                                // stays paused when the call ends.
                                if (isPausedInCall) {
                                    isPausedInCall = false;
                                    playMedia(false); //Khởi động media player lại
                                }
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK: // Trạng thái gọi
                        case TelephonyManager.CALL_STATE_RINGING: //Trạng thái chờ cuộc gọi
                            // Ringing and off-hook share this branch. A call that rings and is
                            // then answered pauses only once, because the second event finds the
                            // player stopped.
                            if (mMediaPlayer.isPlaying()) {
                                pauseMedia();
                                isPausedInCall = true;
                            }
                            break;
                    }
                }
            };

            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart(intent, startId);
        // The system may restart the service after killing it, but this compatibility mode does
        // not guarantee that onStartCommand is called again.
        return START_STICKY_COMPATIBILITY;

    }

    /**
     * The first tick comes after 100 ms, and each tick posts the next. The chain runs until
     * removeCallbacks stops it, as in playSong and on a seekbar drag.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Each tick posts the update message with the formatted position and the progress percentage
     * against the player's duration.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long currentDuration;
            try {
                // A released or unprepared player throws here, and the tick then reports position
                // 0.
                currentDuration = mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
                currentDuration = 0;
            }
            try {
                // getDuration can also throw. The exception is logged, no event is sent for that
                // tick, and the chain continues below.
                EventBus.getDefault().post(new MessageEvent("volum_booster_update_currentime", Utilities.milliSecondsToTimer(currentDuration), Utilities.getProgressPercentage(currentDuration, mMediaPlayer.getDuration())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reposted even after errors, so the chain keeps running until it is removed.
            mHandler.postDelayed(this, 100);
        }
    };

    public BassBoost getmBassbooter() {
        return mBassbooter;
    }

    public void createMedia() {
        Log.d(TAG, "createMedia");
        // Every listener is this service, so completion, preparation and focus all end up in the
        // methods below.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The effects are created at priority 0 on the new player's session ID before any data
        // source is set. They stay tied to this player object.
        mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
        mBassbooter = new BassBoost(0, mMediaPlayer.getAudioSessionId());
        mVirtualizer = new Virtualizer(0, mMediaPlayer.getAudioSessionId());
        mReverb = new PresetReverb(0, mMediaPlayer.getAudioSessionId());
        try {
            // The stored switch "1" enables all four effects and applies the stored levels. Any
            // other value disables all four.
            if (SharedPreferencesUtil.getturnON_OFEQUALIZER().equals("1")) {
                mEqualizer.setEnabled(true);
                mReverb.setEnabled(true);
                mBassbooter.setEnabled(true);
                mVirtualizer.setEnabled(true);
                // The chain below replaces this preset for stored values 0 to 6. For example, a
                // stored 1 ends as PRESET_LARGEHALL, whatever preset number 1 would be.
                mReverb.setPreset((short) Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()));
                // The stored dial progress (0..18) is scaled to strength as EqualizerFragment does:
                // 9 gives 9 * 1000 / 18 = 500, 18 gives 1000.
                mBassbooter.setStrength((short) ((Integer.parseInt(SharedPreferencesUtil.getnumnberProgressBassBooster()) * 1000) / 18));
                mVirtualizer.setStrength((short) ((Integer.parseInt(SharedPreferencesUtil.getnumnberProgressVirtualize()) * 1000) / 18));
                try {
                    // Bass boost already works on the player's session; a player that refuses it as
                    // an auxiliary effect must not skip the reverb presets below.
                    mMediaPlayer.attachAuxEffect(mBassbooter.getId());
                    mMediaPlayer.setAuxEffectSendLevel(1.0f);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Each branch writes back the same string it just read. A stored value outside
                // 0..6 keeps whatever the line above set.
                if (Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()) == 0) {
                    mReverb.setPreset(PresetReverb.PRESET_NONE);
                } else if (Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()) == 1) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("1");
                    mReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                } else if (Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()) == 2) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("2");
                    mReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                } else if (Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()) == 3) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("3");
                    mReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                } else if (Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()) == 4) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("4");
                    mReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                } else if (Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()) == 5) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("5");
                    mReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                } else if (Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()) == 6) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("6");
                    mReverb.setPreset(PresetReverb.PRESET_PLATE);
                }
            } else {
                mEqualizer.setEnabled(false);
                mReverb.setEnabled(false);
                mBassbooter.setEnabled(false);
                mVirtualizer.setEnabled(false);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    public Virtualizer getmVirtualizer() {
        return mVirtualizer;
    }

    /**
     * Pauses at once with no fade, then tells the UI. A second later it asks the session to pause.
     * The session's onPause finds the player stopped, so it only sets the paused state, swaps the
     * icons and re-posts the notification.
     */
    private void headsetDisconnected() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));
        // Created inside the headset receiver's onReceive, which for a receiver registered without
        // a handler runs on the main thread. The delayed pause therefore runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMediaSessionCompat.getController().getTransportControls().pause();
            }
        }, 1000);
    }

    private boolean successfullyRetrievedAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks for permanent focus on the music stream. Any result other than GRANTED makes onPlay
        // return without playing.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void initMediaSession() {
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        // The media button component lets hardware buttons reach the session's callback, together
        // with the flags set below.
        mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "VolumeBoosterMusicService", mediaButtonReceiver, null);

        mMediaSessionCompat.setCallback(mMediaSessionCallback);

        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
        mMediaSessionCompat.setMediaButtonReceiver(pendingIntent);

        // Hands the token to the browser service. The compat service accepts a token only once, so
        // this must run only once per service, as it does from onCreate.
        setSessionToken(mMediaSessionCompat.getSessionToken());
    }

    /**
     * Runs on a pool thread and reads the song at Constant.positionInAlbum, so that index must be
     * valid for mListSongPlaylist. The track number counts from 1; the track count is the
     * playlist size.
     */
    private void initMediaSessionMetadata() {
        // The same album-art URI is loaded once per metadata key, three loads in all. The text
        // fields come from the same playlist entry.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, FileUtil.loadBitmapFromUri(
                        MusicPlayerService.this,
                        ImusicQueryFromMediaStore.getAlbumartURI(
                                MusicPlayerService.this,
                                Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdAbum()),
                        null));
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, FileUtil.loadBitmapFromUri(
                        MusicPlayerService.this,
                        ImusicQueryFromMediaStore.getAlbumartURI(
                                MusicPlayerService.this,
                                Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdAbum()),
                        null));
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, FileUtil.loadBitmapFromUri(
                        MusicPlayerService.this,
                        ImusicQueryFromMediaStore.getAlbumartURI(
                                MusicPlayerService.this,
                                Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdAbum()),
                        null));

                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong());
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbum());
                // Counts from 1, so the first song in the list is reported as track 1 of size().
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, Constant.positionInAlbum + 1);
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, Constant.mListSongPlaylist.size());

                // Called from the pool thread once the builder is complete.
                mMediaSessionCompat.setMetadata(metadataBuilder.build());
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    private void setMediaPlaybackState(int state) {
        PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
        playbackstateBuilder.setActions(getAvailablePlayerLockScreenActions());

        // The position is reported as unknown with speed 0, so lock screens show state and actions
        // only.
        playbackstateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f);
        mMediaSessionCompat.setPlaybackState(playbackstateBuilder.build());
    }

    /**
     * Does nothing when the player is not playing.
     */
    public void pauseMedia() {
        if (mMediaPlayer.isPlaying()) {
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... params) {
                    float volume = 1.0f;
                    // Fades from 1.0 in steps of 0.1, about ten steps 30 ms apart, roughly 300 ms
                    // in all.
                    while (volume > 0.0f) {
                        mMediaPlayer.setVolume(volume, volume);
                        volume -= 0.1f;
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // onPostExecute runs on the main thread, so the pause follows the fade. The
                    // volume stays at the last fade step until playMedia, clickNextMusic or a
                    // focus gain raises it again.
                    mMediaPlayer.pause();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Does nothing when the player is already playing. isNotify restarts the progress ticks, and
     * the call sites here pass false.
     */
    private void playMedia(final boolean isNotify) {
        if (!mMediaPlayer.isPlaying()) {
            new AsyncTask<Void, Void, Void>() {
                protected void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs on the calling thread before the pool work, so playback
                    // starts before the fade-in begins.
                    mMediaPlayer.start();
                }

                protected Void doInBackground(Void... params) {
                    float volume = 0.0f;
                    // The last value set is the step just below 1.0, because the loop stops as
                    // soon as the volume reaches 1.0.
                    while (volume < 1.0f) {
                        mMediaPlayer.setVolume(volume, volume);
                        volume += 0.1f;
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (isNotify) {
                updateProgressBar();
            }
        }
    }

    /**
     * A null, released or errored player makes isPlaying throw, which is reported as not playing.
     */
    public boolean isPlaying() {
        try {
            if (mMediaPlayer.isPlaying()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Receives transport controls from media buttons, the lock screen and the delayed play and
     * pause calls the click methods post. Only onPlay asks for audio focus.
     */
    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            super.onPlay();


            // Without focus, nothing changes: the session state, the player and the icons stay as
            // they were.
            if (!successfullyRetrievedAudioFocus()) {
                return;
            }
            mMediaSessionCompat.setActive(true);

            setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);

            // After playSong, onPrepared has usually started the player already. In that case only
            // the state, the icons and the notification are updated here.
            if (!mMediaPlayer.isPlaying()) {
                playMedia(false);
                EventBus.getDefault().post(new MessageEvent("volume_booster_play"));
                Log.e("MediaSession", "ACTION_PAUSE: ");
            }
            Log.e("MediaSession", "onPlay: ");
            // views, bigViews and status are set by showNotification, which playSong calls before
            // it schedules this play call.
            views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
            bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                startForeground(500, status);
            } else {
                notificationmanager.notify(STATUS_BAR_NOTIFICATION, statusBuilder.build());
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            try {
                setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);

                if (mMediaPlayer.isPlaying()) {
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));
                    Log.e("MediaSession", "ACTION_PLAY: ");
                }
                Log.e("MediaSession", "onPause: ");
                views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                Log.d("Player Service", "Pause");
                // The close action sets this flag, so the notification it just removed is not
                // posted again. The flag is then reset for the next pause.
                if (!clickCloseNotifi) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        startForeground(500, status);
                    } else {
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, statusBuilder.build());
                    }

                }
                clickCloseNotifi = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Player Service", "Play");
        }

        @Override
        public void onSkipToNext() {
            clickNextMusic();
        }

        @Override
        public void onSkipToPrevious() {
            clickPreMusic();
        }

        @Override
        public void onStop() {
            super.onStop();
            // Stopping the service leads to onDestroy, which releases the player and the effects.
            stopSelf();
        }
    };

    /**
     * Starts a song at the given path. The caller sets Constant.positionInAlbum first, because the
     * notification and the metadata read that index.
     */
    public void playSong(final String path, final String nameSong, final String nameArtist) {
        // Stops the progress ticks while the player is reset. onPrepared restarts them once the
        // new source is ready.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // reset returns the player to the idle state, the only state in which setDataSource is
        // accepted.
        mMediaPlayer.reset();
        try {
            EventBus.getDefault().post(new MessageEvent("volum_booster_update_song_info"));
            showNotification(this, nameSong, nameArtist);
            try {
                mMediaPlayer.setDataSource(path);
                // Preparation runs asynchronously, and onPrepared starts playback when it
                // finishes. A second after this, the session play call below updates state and
                // focus.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                initMediaSessionMetadata();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMediaSessionCompat.getController().getTransportControls().play();
                    }
                }, 1000);
            } catch (IOException e) {
                // A file that cannot be opened moves on to the next song through clickNextMusic,
                // so a playlist keeps advancing past missing files.
                ToastUtil.showToast(getApplicationContext(), "mp3 not found");
                e.printStackTrace();
                clickNextMusic();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "Can not play this Song");
                clickNextMusic();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    /**
     * These actions are advertised with every playback state, so lock screens offer play, pause
     * and skip in both states.
     */
    private long getAvailablePlayerLockScreenActions() {
        return PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
    }


    /**
     * Toggles between pause and play based on isPlaying. Each branch updates the icons and the
     * notification at once and informs the session a second later. The focus handler also uses
     * this toggle, so a focus event reverses whatever state the player is in.
     */
    public void clickPlayMusic() {
        try {
            if (mMediaPlayer.isPlaying()) {
                if (mMediaPlayer != null) {
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMediaSessionCompat.getController().getTransportControls().pause();
                        }
                    }, 1000);
                    views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                    bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                    Log.d("Player Service", "Pause");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        startForeground(500, status);
                    } else {
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, statusBuilder.build());
                    }
                    Log.d("Player Service", "Pause");
                }
            } else {
                if (mMediaPlayer != null) {
                    playMedia(false);
                    EventBus.getDefault().post(new MessageEvent("volume_booster_play"));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMediaSessionCompat.getController().getTransportControls().play();
                        }
                    }, 1000);
                    views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                    bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        startForeground(500, status);
                    } else {
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, statusBuilder.build());
                    }
                    Log.d("Player Service", "Play");
                }
            }
        } catch (IllegalStateException e) {
            // A player in a bad state makes isPlaying throw. The replacement has no data source,
            // and only the completion listener and stream type are set on it.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            e.printStackTrace();
        }
    }

    public void clickNextMusic() {
        Log.v("btnNext", "btnNext");
        // Fades out on a pool thread even when nothing is playing, then switches songs on the main
        // thread in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                float volume = 1.0f;
                while (volume > 0.0f) {
                    mMediaPlayer.setVolume(volume, volume);
                    volume -= 0.1f;
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // Wraps to the start. With 5 songs, index 4 moves to 0. With an empty playlist,
                // the index becomes 0 and get(0) throws.
                if (Constant.positionInAlbum < Constant.mListSongPlaylist.size() - 1) {
                    Constant.positionInAlbum++;
                } else {
                    Constant.positionInAlbum = 0;
                }

                playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
                // Restores full volume after the fade-out, since the new song plays on the same
                // player.
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void clickPreMusic() {
        Log.d("btnPrevious", "btnPrevious");
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                float volume = 1.0f;
                while (volume > 0.0f) {
                    mMediaPlayer.setVolume(volume, volume);
                    volume -= 0.1f;
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // Wraps to the end. With 5 songs, index 0 moves to 4. With an empty playlist, the
                // index becomes -1 and get throws.
                if (Constant.positionInAlbum > 0) {
                    Constant.positionInAlbum--;
                } else {
                    Constant.positionInAlbum = Constant.mListSongPlaylist.size() - 1;
                }
                playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Used on API levels up to 15, where the notification was posted with notify. It cancels that
     * notification and pauses without a fade.
     */
    public void closeNotification() {
        notificationmanager.cancel(STATUS_BAR_NOTIFICATION);
        Log.e("Close", "Pause");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances with the same wrap rule as clickNextMusic.
        if (Constant.positionInAlbum < Constant.mListSongPlaylist.size() - 1) {
            Constant.positionInAlbum++;
        } else {
            Constant.positionInAlbum = 0;
        }
        try {
            // The next song starts only when Constant.isPlayingFirst is true. Otherwise the index
            // still moves but nothing plays.
            if (Constant.isPlayingFirst) {
                playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (isAudioLostTransient) {
                    if (!mMediaPlayer.isPlaying()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickPlayMusic();
                            }
                        }, 1000);
                        // The mark clears only when the resume is scheduled. If the player is
                        // already playing at the gain, the mark stays for the next gain.
                        isAudioLostTransient = false;
                    }
                } else {
                    if (!isNewNotifySound) {
                        if (mMediaPlayer.isPlaying()) {
                            clickPlayMusic();
                        }
                    }
                }
                // Every gain ends a duck and sets full volume, including after a fade left it low.
                isNewNotifySound = false;
                mMediaPlayer.setVolume(1f, 1f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mMediaPlayer.isPlaying()) {
                    clickPlayMusic();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mMediaPlayer.isPlaying()) {
                    clickPlayMusic();
                    isAudioLostTransient = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(0.3f, 0.3f);
                }
                isNewNotifySound = true;
                break;
        }
    }

    /**
     * Lấy hình ảnh album art mặc định
     */
    public Bitmap getDefaultAlbumArt(Context context) {
        // Catching Error as well means an OutOfMemoryError while decoding returns null instead of
        // ending the service.
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.disk_player, new BitmapFactory.Options());
        } catch (Error ee) {
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * Built by showNotification on API 16 and above, and reposted with startForeground by the play
     * and pause paths.
     */
    Notification status;

    String name = "my_package_channel";
    /**
     * The same ID names the channel in createNotificationChannel and is passed to
     * Notification.Builder on API 26 and above, so the two must match.
     */
    String id = "my_package_channel_1";
    String description = "my_package_first_channel";
    /**
     * Built only below API 16. Only there do the play and pause paths post it through
     * notificationmanager.
     */
    NotificationCompat.Builder statusBuilder;

    /**
     * Hiển thị thông báo trên thanh trạng thái khi phát bài hát.
     */
    private void showNotification(Context context, String title, String content) {
        // Get NotificationManager with reference Identity
        notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //Mã này chỉ dành cho API26 trở lên
        createNotificationChannel();
        // Tạo view mới
        views = new RemoteViews(getPackageName(),
                R.layout.notification_music_bar);
        bigViews = new RemoteViews(getPackageName(),
                R.layout.notification_music_bar_big);
        // Reads the current playlist entry, so Constant.positionInAlbum must be a valid index
        // whenever a notification is built.
        Log.e("ProlinkImage", ImusicQueryFromMediaStore.getAlbumartURI(
                MusicPlayerService.this,
                Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdAbum()) + "");
        Intent notificationIntent = new Intent(context, MusicPlayerActivity.class);
        // SINGLE_TOP delivers the tap to an activity already on top instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The four broadcasts share request code 100 but differ by action. PendingIntent therefore
        // keeps them as separate intents rather than merging them.
        PendingIntent pendingPreIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_pre"), 0);
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_play"), 0);
        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_next"), 0);
        PendingIntent pendingCloseIntent = PendingIntent.getBroadcast(context, 100, new Intent("volum_booster_close_noti"), 0);
        views.setOnClickPendingIntent(R.id.layout_notification, pendingNotificationIntent);
        bigViews.setOnClickPendingIntent(R.id.layout_notification, pendingNotificationIntent);
        views.setOnClickPendingIntent(R.id.status_bar_play, pendingPlayIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play, pendingPlayIntent);
        views.setOnClickPendingIntent(R.id.status_bar_next, pendingNextIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next, pendingNextIntent);
        // Only the big layout has a previous button.
        bigViews.setOnClickPendingIntent(R.id.status_bar_prev, pendingPreIntent);
        views.setOnClickPendingIntent(R.id.status_bar_collapse, pendingCloseIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pendingCloseIntent);
        // The pause icon is shown because a new song is about to play.
        views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
        bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
        views.setTextViewText(R.id.status_bar_track_name, title);
        bigViews.setTextViewText(R.id.status_bar_track_name, title);
        views.setTextViewText(R.id.status_bar_artist_name, content);
        bigViews.setTextViewText(R.id.status_bar_artist_name, content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                // API26+
                status = new Notification.Builder(context, id).build();
                status.contentView = views;
                status.bigContentView = bigViews;
                // This assignment replaces all other flags with auto-cancel.
                status.flags = Notification.FLAG_AUTO_CANCEL;
                status.icon = R.mipmap.app_icon;
                // Puts the service in the foreground with ID STATUS_BAR_NOTIFICATION, so the
                // stopForeground(true) calls remove this notification.
                startForeground(STATUS_BAR_NOTIFICATION, status);
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                // API16
                status = new Notification.Builder(context).build();
                status.contentView = views;
                status.bigContentView = bigViews;
                status.flags = Notification.FLAG_AUTO_CANCEL;
                status.icon = R.mipmap.app_icon;
                startForeground(STATUS_BAR_NOTIFICATION, status);
            } else {
                //API14
                statusBuilder = new NotificationCompat.Builder(context)
                        .setTicker("iMusic")
                        .setAutoCancel(true)
                        .setContent(views);
                // Below API 16 the notification is only posted, and the service does not enter the
                // foreground.
                notificationmanager.notify(STATUS_BAR_NOTIFICATION, statusBuilder.build());
            }
        }
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26. Creating a channel with an existing ID again only
        // updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            // Needs notificationmanager, which showNotification assigns just before this call.
            notificationmanager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts at the player's current volume. After clickNextMusic that is full
        // volume, and after a pauseMedia fade it is the last fade step.
        mMediaPlayer.start();
        // Restarts the tick chain that playSong removed.
        updateProgressBar();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error. A song that fails
        // during playback therefore moves on to the next one when Constant.isPlayingFirst is set.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Set by a duck. It makes the next focus gain only restore the volume rather than toggle
     * playback.
     */
    private boolean isNewNotifySound = false;
    /**
     * Set only when the call listener paused a playing song, and cleared when the call ends and
     * playback resumes.
     */
    private boolean isPausedInCall = false;
}
