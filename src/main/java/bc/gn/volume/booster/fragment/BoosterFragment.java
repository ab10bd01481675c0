/*
 * Runs a one-button volume boost screen: a spinner picks which audio stream, or all of them, to
 * raise, and tapping the booster image starts a chain of animations that ends in KetThucBooster.
 * The chain runs click, shrink the button, show the boosting image and change the ring speeds, a
 * two-second CountDownTimer, then KetThucBooster, which sets stream volumes to the ring stream's
 * maximum, plays the bundled ringtone and opens ResultActivity with a PERCENT extra. The boosting
 * flag is shared by the click handler and KetThucBooster so a tap during a running chain is
 * ignored. onResume must run before onPause, because it creates the two endlessly rotating ring
 * animators that onPause cancels, and it resets the button and boosting image that the chain
 * leaves shrunk or shown. The chosen mode is kept in shared preferences under CURRENT_MODE.
 */
package bc.gn.volume.booster.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.activity.ResultActivity;
import bc.gn.volume.booster.animation.BaseCreative;
import bc.gn.volume.booster.animation.BaseObjectAnimator;
import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class BoosterFragment extends Fragment {
    /**
     * Holds the ring animators built in initAnimation; the click handler declares locals of the
     * same name that shadow this field.
     */
    BaseCreative baseCreative;
    /**
     * Endless rotations of the inner and outer rings, rebuilt by initAnimation on each onResume
     * and cancelled in onPause; the click handler changes their durations while a boost runs.
     */
    ObjectAnimator objectAnimatorIn, objectAnimatorOut;
    /**
     * valuess is the music-stream target in modes 2 to 4 and is set equal to max in
     * KetThucBooster; currentTotal is the volume read before any stream is changed.
     */
    int valuess, currentTotal;
    int percent;
    private MediaPlayer mPlayer;
    private AudioManager mgr;
    private ImageView imvBooster, imvBoosting, imvRotateOut, imvRotateIn;
    private Spinner spnTypeBooster;
    /**
     * Spinner position 0 to 5, which is also the case KetThucBooster switches on: media, system,
     * notification, phone (ring stream), alarm, all.
     */
    private int currentMode;
    AdView adView;
    public static boolean isLoaded;
    /**
     * Length in milliseconds of one turn of the outer ring outside a boost.
     */
    public int DURATION_IN = 2500;
    /**
     * Set when a boost chain starts and cleared in KetThucBooster, so taps during the animations
     * and the timer do nothing.
     */
    private boolean boosting = false;
    /**
     * Only onFinish does work; the 2000 ms run is the pause between the boosting image appearing
     * and KetThucBooster. The same timer object is started again by each boost.
     */
    CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            KetThucBooster();
        }

    };

    // Raises the volume of the selected stream(s), plays the test tone and opens the result screen.
    public void KetThucBooster(){
        // Cleared before the isAdded check so a boost that finishes after the fragment is gone
        // still lets the next tap start one.
        boosting = false;
        // A fragment left during the animation or the timer has no activity to finish in.
        if (!isAdded()) {
            return;
        }
        mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The player from an earlier boost is released before a new one is created, so repeated
        // boosts do not keep old players.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(getActivity(), R.raw.ringtone);
        // The ring stream's maximum is the target level for every stream set below, not only for
        // the ring stream, and for the music stream that plays the tone in modes 2 to 4.
        final int max = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
        valuess = max;
        Log.e("gn", "max = " + max);
        Log.e("gn", "currentMode = " + currentMode);
        // currentTotal is the chosen stream's volume before the boost; mode 5 adds up all five.
        currentTotal = 0;
        for (int i = 0; i < FragmentMode.STREAMS.length; i++) {
            if (currentMode == 5 || currentMode == i) {
                currentTotal += mgr.getStreamVolume(FragmentMode.STREAMS[i]);
            }
        }
        switch (currentMode) {
            case 0:
                // Worked example: max 7 and a volume of 3 before the boost give 300 / 7 = 42 with
                // integer division, so the extra is 58.
                percent = currentTotal * 100 / max;
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
                // The music stream itself is the target here, so the tone plays at max and nothing
                // is restored afterwards.
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                // ResultActivity receives how much of the range, in percent of max, the boost
                // added; a stream already at max gives 0.
                intent.putExtra("PERCENT", 100 - percent);
                startActivity(intent);
                break;
            case 1:
                percent = currentTotal * 100 / max;
                mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, max, 0);
                // The tone plays on the system stream that was just set to max, and no completion
                // listener restores any volume in this mode.
                mPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                mPlayer.start();
                Intent intent1 = new Intent(getActivity(), ResultActivity.class);
                intent1.putExtra("PERCENT", 100 - percent);
                startActivity(intent1);
                break;
            case 2:
                percent = currentTotal * 100 / max;
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, max, 0);
                // The music volume is read before it is changed, so the completion listener can
                // put it back. The tone plays on the music stream at valuess, which is max, and
                // the chosen stream stays at max.
                final int savedVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e("test", "saved luc get :" + savedVolume);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, valuess, 0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e("test", "on completion , saved : " + savedVolume);
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    }
                });
                Intent intent2 = new Intent(getActivity(), ResultActivity.class);
                intent2.putExtra("PERCENT", 100 - percent);
                startActivity(intent2);
                break;
            case 3:
                percent = currentTotal * 100 / max;
                mgr.setStreamVolume(AudioManager.STREAM_RING, max, 0);
                // Same save, raise and restore of the music volume as mode 2, here around the ring
                // stream boost.
                final int savedVolume1 = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, valuess, 0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume1, 0);
                    }
                });
                Intent intent3 = new Intent(getActivity(), ResultActivity.class);
                intent3.putExtra("PERCENT", 100 - percent);
                startActivity(intent3);
                break;
            case 4:
                percent = currentTotal * 100 / max;
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, max, 0);
                // Same save, raise and restore of the music volume as mode 2, here around the
                // alarm stream boost.
                final int savedVolume2 = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, valuess, 0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume2, 0);
                    }
                });
                Intent intent4 = new Intent(getActivity(), ResultActivity.class);
                intent4.putExtra("PERCENT", 100 - percent);
                startActivity(intent4);
                break;
            case 5:
                // Mode 5 compares the sum against five full streams: with max 7 and a sum of 20,
                // 2000 / 35 = 57 and the extra is 43.
                percent = currentTotal * 100 / (max * 5);
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, max, 0);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, max, 0);
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, max, 0);
                mgr.setStreamVolume(AudioManager.STREAM_RING, max, 0);
                mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, max, 0);
                // The tone plays on the music stream, which was set to max along with the others,
                // and no volume is restored afterwards.
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                Intent intent5 = new Intent(getActivity(), ResultActivity.class);
                intent5.putExtra("PERCENT", 100 - percent);
                startActivity(intent5);
                break;
        }
    }

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };


    public BoosterFragment() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
    }


    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRunnable);
        // onResume makes the rings again.
        objectAnimatorIn.cancel();
        objectAnimatorOut.cancel();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_auto_booster, container, false);
        imvBooster = (ImageView) view.findViewById(R.id.imv_booster);
        imvBoosting = (ImageView) view.findViewById(R.id.imv_boosting);
        // The boosting image stays hidden until the second stage of the click chain scales it in.
        imvBoosting.setVisibility(View.INVISIBLE);
        spnTypeBooster = (Spinner) view.findViewById(R.id.spn_type_booster);
        imvRotateOut = (ImageView) view.findViewById(R.id.circle_rotate_out);
        imvRotateIn = (ImageView) view.findViewById(R.id.circle_rotate_in);
        imvBooster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the chain or timer is running returns here without starting
                // another boost.
                if (boosting) {
                    Log.e("vlbt", "boosting...");
                    return;
                }
                boosting = true;
                final BaseCreative baseCreative = new BaseCreative();
                // Stage one shrinks the button to zero on both axes; onResume scales it back from
                // 0 to 1 when the screen is shown again.
                final ObjectAnimator objectAnimatorLeft = ObjectAnimator.ofFloat(imvBooster, BaseObjectAnimator.SCALE_X, 1f, 0f);
                final ObjectAnimator objectAnimatorTop = ObjectAnimator.ofFloat(imvBooster, BaseObjectAnimator.SCALE_Y, 1f, 0f);
                baseCreative.addAnimator(objectAnimatorLeft);
                baseCreative.addAnimator(objectAnimatorTop);
                // Only the X animator carries this listener, so stage two begins when the
                // horizontal shrink ends.
                objectAnimatorLeft.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // During the boost the inner ring slows from 200 ms to 800 ms per turn and
                        // the outer ring speeds up from 2500 ms to 300 ms; onResume rebuilds both
                        // with the original durations.
                        objectAnimatorIn.setDuration(800);
                        objectAnimatorOut.setDuration(300);
                        imvBoosting.setVisibility(View.VISIBLE);
                        final BaseCreative baseCreative = new BaseCreative();
                        final ObjectAnimator objectAnimatorXBoosting = ObjectAnimator.ofFloat(imvBoosting, BaseObjectAnimator.SCALE_X, 0f, 1f);
                        final ObjectAnimator objectAnimatorYBoosting = ObjectAnimator.ofFloat(imvBoosting, BaseObjectAnimator.SCALE_Y, 0f, 1f);
                        baseCreative.addAnimator(objectAnimatorXBoosting);
                        baseCreative.addAnimator(objectAnimatorYBoosting);
                        baseCreative.setDuration(800);
                        baseCreative.startAnimationTogether();
                        // When this 800 ms scale-in of the boosting image ends, the two-second
                        // timer starts, and KetThucBooster runs when that timer finishes.
                        baseCreative.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                countDownTimer.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                baseCreative.startAnimationTogether();

            }
        });
        // The list order fixes the spinner positions, and these positions are the mode numbers
        // handled by the cases in KetThucBooster.
        ArrayList<String> listType = new ArrayList<>();
        listType.add(getString(R.string.control_media));
        listType.add(getString(R.string.system));
        listType.add(getString(R.string.notification));
        listType.add(getString(R.string.control_phone));
        listType.add(getString(R.string.control_alarm));
        listType.add(getString(R.string.control_all));
        ArrayAdapter adapterType = new ArrayAdapter(getActivity(), R.layout.spinner_item_equalizer, listType);
        adapterType.setDropDownViewResource(R.layout.spinner_show);
        spnTypeBooster.setAdapter(adapterType);
        // All streams (position 5) is the default; -1 from preferences means no mode was saved, so
        // the default stays.
        spnTypeBooster.setSelection(5);
        currentMode = 5;
        int currentModeSaved = SharedPreferencesUtil.getTagValueInt(getActivity(), "CURRENT_MODE", -1);
        if (currentModeSaved != -1) {
            currentMode = currentModeSaved;
            spnTypeBooster.setSelection(currentMode);
        }
        // Each selection becomes the current mode at once and is written under CURRENT_MODE, so
        // the choice survives the fragment being recreated.
        spnTypeBooster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentMode = position;
                SharedPreferencesUtil.setTagValueInt(getActivity(), "CURRENT_MODE", currentMode);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
		// Menu clicks are blocked while this page slides in and re-enabled when the 300 ms slide
		// ends; with no slide they are enabled at once.
		Constant.canClickMenu = false;
        // The previous position decides the slide: coming from 1, the view enters from 800 px to
        // the right; coming from 3, from 800 px to the left.
        if (Constant.currentPos == 1) {
            final BaseCreative creative = new BaseCreative();
            ObjectAnimator translateX = ObjectAnimator.ofFloat(view, BaseObjectAnimator.TRANSLATION_X, 800, 0);
            creative.addAnimator(translateX);
            creative.setDuration(300);
            creative.startAnimationTogether();
            creative.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    Constant.canClickMenu = true;
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else if (Constant.currentPos == 3) {
            final BaseCreative creative = new BaseCreative();
            ObjectAnimator translateX = ObjectAnimator.ofFloat(view, BaseObjectAnimator.TRANSLATION_X, -800, 0);
            creative.addAnimator(translateX);
            creative.setDuration(300);
            creative.startAnimationTogether();
            creative.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    Constant.canClickMenu = true;
                }
                @Override
                public void onAnimationCancel(Animator animation) {

                }
                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
			Constant.canClickMenu = true;
		}
        // Records this page's position 2 in the shared Constant.currentPos before the view is
        // returned.
        Constant.currentPos = 2;
        return view;
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; it needs the
     * fragment attached, since it reads the system service through getActivity().
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Builds two counter-rotating ring animators, the inner from 0 to 360 degrees and the outer
     * from 360 to 0, each restarting from its first value after every turn.
     */
    public void initAnimation() {
        baseCreative = new BaseCreative();
        objectAnimatorIn = ObjectAnimator.ofFloat(imvRotateIn, BaseObjectAnimator.ROTATION, 0f, 360f);
        // Both rings spin until onPause cancels them.
        objectAnimatorIn.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorIn.setRepeatMode(ValueAnimator.RESTART);
        // The inner ring makes a full turn every 200 ms until a boost changes the duration.
        objectAnimatorIn.setDuration(200);

        objectAnimatorOut = ObjectAnimator.ofFloat(imvRotateOut, BaseObjectAnimator.ROTATION, 360f, 0f);
        objectAnimatorOut.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorOut.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorOut.setDuration(DURATION_IN);
        baseCreative.addAnimator(objectAnimatorIn);
        baseCreative.addAnimator(objectAnimatorOut);
        baseCreative.startAnimationTogether();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes what a finished boost left behind: the boosting image is hidden again and the
        // button, shrunk to zero by the click chain, scales back to full size over 500 ms.
        imvBoosting.setVisibility(View.INVISIBLE);
        initAnimation();
        final BaseCreative creative = new BaseCreative();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imvBooster, BaseObjectAnimator.SCALE_X, 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imvBooster, BaseObjectAnimator.SCALE_Y, 0f, 1f);
        creative.addAnimator(animatorX);
        creative.addAnimator(animatorY);
        creative.setDuration(500);
        creative.startAnimationTogether();
    }
}
