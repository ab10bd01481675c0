/*
 * Shows the device's songs as a list and a spectrum visualizer in one screen, with play/pause,
 * next, previous and a seek bar that all drive MusicPlayerService. A background task loads the
 * songs from the media store into both this activity's list and the shared
 * Constant.mListSongPlaylist. Tapping a row plays that song and animates the list away to show the
 * visualizer; long-pressing a row opens a sheet that can delete the song's file. Playback state
 * comes back as EventBus messages (play, pause, song info, current time) that update the button
 * icon, song labels, list and seek bar. Constant.positionInAlbum is the playlist index shared with
 * the service and read back here whenever the song changes.
 */
package bc.gn.volume.booster.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bc.gn.volume.booster.MyCenter;
import bc.gn.volume.booster.R;
import bc.gn.volume.booster.adapter.SongListAdapterRcv;
import bc.gn.volume.booster.animation.BaseCreative;
import bc.gn.volume.booster.animation.BaseObjectAnimator;
import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.object.MessageEvent;
import bc.gn.volume.booster.object.SongStruct;
import bc.gn.volume.booster.query.ImusicQueryFromMediaStore;
import bc.gn.volume.booster.service.MusicPlayerService;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;
import bc.gn.volume.booster.utils.ToastUtil;
import bc.gn.volume.booster.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import me.bogerchan.niervisualizer.NierVisualizerManager;
import me.bogerchan.niervisualizer.renderer.IRenderer;
import me.bogerchan.niervisualizer.renderer.columnar.ColumnarType3Renderer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class MusicPlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Index of the song this screen last started, or was told is playing. It starts at -1 so the
     * first tap on any row, row 0 included, starts playback.
     */
    private int currentPlaying = -1;
    private SongListAdapterRcv mMusicFragmentAdapter;
    private RelativeLayout toolbar, llCoverMusic;
    private ProgressBar loadingView;
    private TextView textNoContent, txt_title_music_player,
            textNameSong, textSinger, timeStart, timeTotal;
    private SurfaceView mVisualizerView;
    private SeekBar sbMedia;
    private ImageView previous, next, playOrPause, btn_back_music_player;
    private LinearLayout controlMedia, layoutNameSong, llOption;
    private RelativeLayout layoutVisualizer;
    private FrameLayout layoutListSong;
    private WebView wvAds;
    private RecyclerView recycleView;
    private View viewTust;
    private TextView txvSetRingtone, txvDeleteSongs, txvCancle;
    private Random random;
    /**
     * Row last long-pressed; the delete button in the option sheet acts on this entry.
     */
    private int currentSong;
    private MusicPlayerService musicPlayerService;
    private boolean enableTuts;
    /**
     * Time of the last list/visualizer toggle, used to drop taps within 800 ms. It starts at
     * construction time, so a toggle tap in the first 800 ms after the screen is built is also
     * dropped.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Time of the last play/pause tap, used to drop taps within 500 ms of it.
     */
    private long timeClickPause = System.currentTimeMillis();
    /**
     * Songs shown in the list. It is empty until the loader finishes, and play/pause shows "No
     * Media" while it is empty.
     */
    private ArrayList<SongStruct> mSongsStructArrayList;
    LinearLayoutManager linearLayoutManager;
    private ArrayList<Integer> arrRandomNum;
    public static boolean loadAdOK = false;
    /**
     * Overwritten with each new instance in findViews.
     */
    public static Activity activityForAds;
    /**
     * Bound to the player's audio session in onCreate, started by initForVisulizer, stopped in
     * onStop and released in onDestroy.
     */
    NierVisualizerManager visualizerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bar colours can only be set from API 21 on; older devices keep the theme's colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_nagava));
        }

        Window window = getWindow();
        // Translucent status must be cleared and system bar backgrounds drawn, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_status_bar));
        }
        setContentView(R.layout.activity_music_player);
        // Must run before the icon and song-name lines below, since they use the views it looks
        // up.
        findViews();
        mSongsStructArrayList = new ArrayList<>();
        musicPlayerService = new MusicPlayerService();
        if (musicPlayerService.isPlaying()) {
            playOrPause.setImageResource(R.drawable.ic_pause);
        } else {
            playOrPause.setImageResource(R.drawable.ic_play);
        }
        // Set once any song has been started; only then are there a position and a playlist entry
        // to show, so the name block stays hidden otherwise.
        if (Constant.isPlayingFirst) {
            layoutNameSong.setVisibility(View.VISIBLE);
            updateSongInfor();
        } else {
            layoutNameSong.setVisibility(View.GONE);
        }
        // Loads songs off the main thread on the thread-pool executor, so it is not queued behind
        // other serial AsyncTasks; the list appears in onPostExecute.
        new GetListAllListSongTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        visualizerManager = new NierVisualizerManager();
        // Attaches the visualizer to the static MediaPlayer's audio session, so that player must
        // already exist at this point or onCreate throws.
        visualizerManager.init(MusicPlayerService.mMediaPlayer.getAudioSessionId());
    }

    /**
     * Looks up every view, hides the option sheet, its cover and the visualizer, wires the click
     * and seek listeners, and reads the tutorial flag.
     */
    private void findViews() {
        activityForAds = this;
        llOption = (LinearLayout) findViewById(R.id.ll_option_music);
        llCoverMusic = (RelativeLayout) findViewById(R.id.rl_cover_music_player);
        llOption.setVisibility(View.INVISIBLE);
        llCoverMusic.setVisibility(View.INVISIBLE);
        txvCancle = (TextView) findViewById(R.id.txv_cancle);
        txvDeleteSongs = (TextView) findViewById(R.id.txt_delete_song);
        txt_title_music_player = (TextView) findViewById(R.id.txt_title_music_player);
        btn_back_music_player = (ImageView) findViewById(R.id.btn_back_music_player);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        layoutVisualizer = (RelativeLayout) findViewById(R.id.layout_visualizer);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        textNoContent = (TextView) findViewById(R.id.text_no_content);
        controlMedia = (LinearLayout) findViewById(R.id.control_media);
        arrRandomNum = new ArrayList<>();
        random = new Random();
        layoutNameSong = (LinearLayout) findViewById(R.id.layout_name_song);
        textNameSong = (TextView) findViewById(R.id.text_name_song);
        textSinger = (TextView) findViewById(R.id.text_singer);
        sbMedia = (SeekBar) findViewById(R.id.sb_media);
        // Progress runs 0 to 100; onStopTrackingTouch turns it into a playback position using the
        // track's duration.
        sbMedia.setMax(100);
        sbMedia.setOnSeekBarChangeListener(this);
        timeStart = (TextView) findViewById(R.id.time_start);
        timeTotal = (TextView) findViewById(R.id.time_total);
        layoutListSong = (FrameLayout) findViewById(R.id.layout_list_song);
        viewTust = findViewById(R.id.hand_tuts);
        previous = (ImageView) findViewById(R.id.previous);
        next = (ImageView) findViewById(R.id.next);
        playOrPause = (ImageView) findViewById(R.id.play_or_pause);
        mVisualizerView = (SurfaceView) findViewById(R.id.visualizerView);
        mVisualizerView.setVisibility(View.INVISIBLE);
        // If the preference cannot be read, enableTuts keeps its default of false.
        try {
            enableTuts = SharedPreferencesUtil.getTuts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        playOrPause.setOnClickListener(this);
        btn_back_music_player.setOnClickListener(this);
        layoutListSong.setOnClickListener(this);
        txvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenOptionSong();
            }
        });
        txvDeleteSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentSong was set by the long press that opened this sheet.
                File file = new File(mSongsStructArrayList.get(currentSong).getSongpath());
                // The entry is removed and the sheet closed only when the file exists and is
                // deleted; otherwise the sheet stays open.
                if (file.exists()) {
                    Log.e("gn", "file to delete : " + file.getPath());
                    // On a failed delete the list and indices stay untouched and the sheet stays
                    // open.
                    if (!file.delete()) {
                        Toast.makeText(MusicPlayerActivity.this, "Delete song failed!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This list is the same object as Constant.mListSongPlaylist once loading is
                    // done, so the shared playlist shrinks too. Example: five songs, index 3
                    // playing, delete index 1: both indices become 2; deleting index 3 itself
                    // leaves them unchanged.
                    mSongsStructArrayList.remove(currentSong);
                    // The songs after the removed one move up, the playing one among them.
                    if (currentSong < Constant.positionInAlbum) {
                        Constant.positionInAlbum--;
                    }
                    if (currentSong < currentPlaying) {
                        currentPlaying--;
                    }
                    mMusicFragmentAdapter.notifyDataSetChanged();
                    Toast.makeText(MusicPlayerActivity.this, "Delete song success!", Toast.LENGTH_SHORT).show();
                    hiddenOptionSong();
                }
            }
        });


        random = new Random();
        MyCenter.start();
        initForVisulizer();
    }

    /**
     * Row tap handler: shrinks the list to zero scale while fading the visualizer in, then on the
     * animation's end hides the list, shows the visualizer and restarts its rendering. Only when
     * the tapped row is not the current one does it record the row as the shared position and ask
     * the service to play it; tapping the playing row just switches the view.
     */
    public void XuLyTuongTacItem(final int position) {
        final BaseCreative creative = new BaseCreative();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(recycleView, BaseObjectAnimator.SCALE_X, new float[]{1f, 0f});
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(recycleView, BaseObjectAnimator.SCALE_Y, new float[]{1f, 0f});
        final ObjectAnimator oaalp = ObjectAnimator.ofFloat(mVisualizerView, BaseObjectAnimator.ALPHA, new float[]{0f, 1.0f});
        creative.addAnimator(oa1);
        creative.addAnimator(oa2);
        creative.addAnimator(oaalp);
        creative.startAnimationTogether();
        creative.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                recycleView.setVisibility(View.INVISIBLE);
                mVisualizerView.setVisibility(View.VISIBLE);
                initForVisulizer();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        if (position != currentPlaying) {

            currentPlaying = position;
            // The position is stored before playSong because the song's path, name and artist are
            // read from the shared playlist at that index.
            Constant.positionInAlbum = position;
            Constant.isPlayingFirst = true;
            layoutNameSong.setVisibility(View.VISIBLE);
            // Plays through the instance from MusicPlayerService.getInstance(), not the one built
            // in onCreate.
            musicPlayerService = MusicPlayerService.getInstance();
            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(),
                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(),
                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        // Frees the visualizer after unregistering, so no later event handling runs against it.
        visualizerManager.release();
    }

    /**
     * Starts drawing ColumnarType3Renderer onto mVisualizerView. Any exception is printed and
     * ignored, which lets it be called from onResume and after the row animation without extra
     * checks.
     */
    public void initForVisulizer() {
        try {
            Log.e("musicplayer", "effect : " + (new Random().nextInt(6)));
            visualizerManager.start(mVisualizerView, new IRenderer[]{new ColumnarType3Renderer()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {
        String action = messageEvent.getMessage();


        switch (action) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");
                layoutNameSong.setVisibility(View.VISIBLE);
                playOrPause.setImageResource(R.drawable.ic_pause);
                break;

            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                playOrPause.setImageResource(R.drawable.ic_play);
                break;

            case "volum_booster_update_song_info":
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                // The service may have moved on by next, previous or completion.
                currentPlaying = Constant.positionInAlbum;
                mMusicFragmentAdapter.notifyDataSetChanged();
                playOrPause.setImageResource(R.drawable.ic_pause);
                updateSongInfor();
                break;
            case "volum_booster_update_currentime":
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                updateSeekBar(messageEvent);
                break;

        }
    }

    /**
     * Fills the name, artist and total time from the shared playlist at positionInAlbum; if the
     * list is empty or the index is out of range, the exception is caught and the labels keep
     * their old text.
     */
    public void updateSongInfor() {
        try {
            textNameSong.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong());
            textSinger.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
            timeTotal.setText(Utilities.milliSecondsToTimer(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getDurationSong()) + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The sender supplies both the 0 to 100 progress and the formatted time text.
     */
    public void updateSeekBar(MessageEvent messageEvent) {
        sbMedia.setProgress(messageEvent.getmProgress());
        timeStart.setText(messageEvent.getmCurrentTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop stops the visualizer, so it is started again each time the screen comes back.
        initForVisulizer();
    }

    @Override
    public void onClick(View view) {
        try {
            if (view == btn_back_music_player) {
                finish();
            } else if (view == playOrPause) {

                try {
                    // Example: taps at 1000 and 1300 ms give a delta of 300, so the second is
                    // dropped and the clock moves to 1300; a tap at 1700 gives 400 and is dropped
                    // too. Only a pause of 500 ms or more lets a tap through.
                    long delta_time = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta_time + "   start time = " + timeClickPause);
                    // ignore taps that come within 500 ms of the previous one
                    if (delta_time < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }
                    // The check uses this screen's list, which stays empty until loading finishes.
                    if (mSongsStructArrayList.isEmpty()) {
                        ToastUtil.showToast(this, "No Media");
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();
                        // The very first press starts the first song of the list; later presses
                        // toggle the current song, but only when the service has a player.
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            Constant.positionInAlbum = 0;
                            layoutNameSong.setVisibility(View.VISIBLE);
                            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
                        } else if (musicPlayerService.getMediaPlayer() != null) {
                            Constant.isPlayingFirst = true;
                            musicPlayerService.clickPlayMusic();
                        }
                    }

                    timeClickPause = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (view == previous) {
                // The message is for other subscribers; this activity's own handler has no case
                // for it.
                EventBus.getDefault().post(new MessageEvent("volume_booster_pre"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickPreMusic();

            } else if (view == next) {
                EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();

            } else if (view == layoutListSong) {
                // Example: a toggle at 2000 ms and a tap at 2500 ms give 500, so the tap is
                // dropped; at 2800 ms it goes through.
                long delta_time = System.currentTimeMillis() - startTime;
                Log.e("test_click", "delta : " + delta_time + "   start time = " + startTime);
                // let the previous 800 ms toggle animation finish first
                if (delta_time < 800) return;
                // Opening the list: it is scrolled so the shared position sits 10 px from the top,
                // the visualizer is hidden, and the list grows from zero over 800 ms. Otherwise
                // the list hides at once and the visualizer grows instead.
                if (recycleView.getVisibility() == View.INVISIBLE) {
                    recycleView.setVisibility(View.VISIBLE);
                    recycleView.scrollToPosition(Constant.positionInAlbum);
                    linearLayoutManager.scrollToPositionWithOffset(Constant.positionInAlbum, 10);
                    mVisualizerView.setVisibility(View.INVISIBLE);

                    BaseCreative creative = new BaseCreative();
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(recycleView, BaseObjectAnimator.SCALE_X, new float[]{0f, 1.0f}).setDuration(800);
                    ObjectAnimator oa2 = ObjectAnimator.ofFloat(recycleView, BaseObjectAnimator.SCALE_Y, new float[]{0f, 1.0f}).setDuration(800);
                    creative.addAnimator(oa1);
                    creative.addAnimator(oa2);
                    creative.startAnimationTogether();
                    creative.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                } else {
                    recycleView.setVisibility(View.INVISIBLE);
                    mVisualizerView.setVisibility(View.VISIBLE);


                    BaseCreative creative = new BaseCreative();
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(mVisualizerView, BaseObjectAnimator.SCALE_X, new float[]{0f, 1.0f}).setDuration(800);
                    ObjectAnimator oa2 = ObjectAnimator.ofFloat(mVisualizerView, BaseObjectAnimator.SCALE_Y, new float[]{0f, 1.0f}).setDuration(800);
                    creative.addAnimator(oa1);
                    creative.addAnimator(oa2);
                    creative.startAnimationTogether();
                    creative.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
                // Only a toggle that ran resets the clock; dropped taps do not, unlike play/pause.
                startTime = System.currentTimeMillis();
            } else if (view == txvCancle) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflated without a parent, so the layout's root parameters are not applied.
     */
    private View createTipsView() {
        View view = LayoutInflater.from(this).inflate(R.layout.tips_view, null);

        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("seekbar1", "onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("seekbar1", "onStartTrackingTouch");
        // Tells other subscribers the user has started dragging; this activity's handler has no
        // case for it or for the stop message.
        EventBus.getDefault().post(new MessageEvent("volum_booster_start_change_seekbar"));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("seekbar1", "onStopTrackingTouch");
        EventBus.getDefault().post(new MessageEvent("volum_booster_stop_change_seekbar"));
        int progress = seekBar.getProgress();
        // The 0 to 100 progress is converted with the current track's duration, and the player is
        // then moved to that position.
        int currentPosition = Utilities.progressToTimer(progress, MusicPlayerService.getInstance().getMediaPlayer().getDuration());
        musicPlayerService = MusicPlayerService.getInstance();
        musicPlayerService.getMediaPlayer().seekTo(currentPosition);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Rendering stops while the screen is hidden and resumes in onResume.
        visualizerManager.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the songs: onPreExecute shows the spinner and clears the shared playlist,
     * doInBackground queries the media store, and onPostExecute either shows the no-content text
     * (null or empty result) or builds the adapter.
     */
    public class GetListAllListSongTask extends AsyncTask<Void, Void, ArrayList<SongStruct>> {
        ArrayList<SongStruct> arrayList;
        Context mContext;

        public GetListAllListSongTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            arrayList = new ArrayList<>();
            loadingView.setVisibility(View.VISIBLE);
            textNoContent.setVisibility(View.GONE);
            // While loading, the shared playlist is empty, so lookups by positionInAlbum fail
            // until the new list is set.
            Constant.mListSongPlaylist.clear();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SongStruct> doInBackground(Void... voids) {
            arrayList = ImusicQueryFromMediaStore.getAllListSong(mContext);
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<SongStruct> songStructArrayList) {
            super.onPostExecute(songStructArrayList);
            if (songStructArrayList == null) {
                textNoContent.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                if (songStructArrayList.isEmpty()) {
                    textNoContent.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    Constant.mListSongPlaylist = mSongsStructArrayList;
                    loadingView.setVisibility(View.GONE);
                    Log.e("test_ads", "không có ads cho list nhạc");
                    // songStructArrayList is the same object that doInBackground stored in
                    // arrayList, so after the assignments below the adapter, mSongsStructArrayList
                    // and Constant.mListSongPlaylist all share one list, and deletions show in all
                    // three.
                    mMusicFragmentAdapter = new SongListAdapterRcv(mContext, songStructArrayList, MusicPlayerActivity.this);
                    linearLayoutManager = new LinearLayoutManager(MusicPlayerActivity.this);
                    recycleView.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.scrollToPositionWithOffset(0, 10);
                    recycleView.setHasFixedSize(true);
                    mSongsStructArrayList = arrayList;
                    Constant.mListSongPlaylist = arrayList;
                    // A tap goes to XuLyTuongTacItem; a long press stores the row in currentSong
                    // before opening the sheet, which the delete button needs.
                    mMusicFragmentAdapter.setListener(new SongListAdapterRcv.CommucationListSong() {
                        @Override
                        public void clickSong(int position) {
                            XuLyTuongTacItem(position);
                        }

                        @Override
                        public void longClickSong(int position) {
                            currentSong = position;
                            showOptionSong();
                        }
                    });
                    recycleView.setAdapter(mMusicFragmentAdapter);
                    mMusicFragmentAdapter.notifyDataSetChanged();

                }
            }
        }
    }


    /**
     * Shows the dimming cover and slides the option sheet up 500 px into place over 500 ms,
     * slowing as it ends.
     */
    public void showOptionSong() {
        llCoverMusic.setVisibility(View.VISIBLE);
        llCoverMusic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        llOption.setVisibility(View.VISIBLE);
        BaseCreative baseCreative1 = new BaseCreative();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(llOption, BaseObjectAnimator.TRANSLATION_Y, 500, 0);
        objectAnimator1.setDuration(500);
        objectAnimator1.setInterpolator(new DecelerateInterpolator());
        baseCreative1.addAnimator(objectAnimator1);
        baseCreative1.startAnimationTogether();
    }

    /**
     * Hides the cover at once and slides the sheet 500 px down over 500 ms; the sheet becomes GONE
     * only when the slide ends.
     */
    public void hiddenOptionSong() {
        llCoverMusic.setVisibility(View.INVISIBLE);
        llOption.setVisibility(View.VISIBLE);
        BaseCreative baseCreative1 = new BaseCreative();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(llOption, BaseObjectAnimator.TRANSLATION_Y, 0, 500);
        objectAnimator1.setDuration(500);
        objectAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                llOption.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator1.setInterpolator(new DecelerateInterpolator());
        baseCreative1.addAnimator(objectAnimator1);
        baseCreative1.startAnimationTogether();
    }


}
