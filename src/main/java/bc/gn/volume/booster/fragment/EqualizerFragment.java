/*
 * Drives the equalizer, bass boost, virtualizer and reverb effects that MusicPlayerService owns,
 * through five band sliders, two circular dials, two preset spinners, an on/off toggle and a line
 * chart of the band settings. onCreateView inflates the layout once and calls findViews, then
 * initDataEqualizer, initBassboostAndVirtualizer, the reverb spinner setup and the chart setup, in
 * that order. SharedPreferencesUtil holds the shared state: each band's slider progress (0–100)
 * under "row_<band>", the on/off flag as "1"/"0", and the chosen preset positions. The chart reads
 * its points back from those "row_" entries. The fields checked and isFromSpinner separate slider
 * moves made by a preset from moves made by hand, so that a hand drag switches the preset spinner
 * back to "Custom".
 */
package bc.gn.volume.booster.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.activity.SettingActivity;
import bc.gn.volume.booster.animation.BaseCreative;
import bc.gn.volume.booster.animation.BaseObjectAnimator;
import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.service.MusicPlayerService;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;
import bc.gn.volume.booster.utils.Utilities;
import bc.gn.volume.booster.view.BassboostCircleView;
import bc.gn.volume.booster.view.ScrollViewCustom;
import bc.gn.volume.booster.view.VerticalSeekBar;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link EqualizerFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class EqualizerFragment extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    /**
     * Keys read from the arguments bundle in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Band count used for the three per-band arrays and for every band loop, so bands 0 to 4 of
     * the equalizer are addressed directly by index.
     */
    private static final int EQUALIZER_MAX_SEEKBAR = 5;
    private VerticalSeekBar eqBand130hzSeekbar,eqBand320hzSeekbar,eqBand800hzSeekbar,eqBand2khzSeekbar;
    private TextView eqBand50hzText, eqBand130hzText, eqBand320hzText, eqBand800hzText, eqBand2khzText, eqBand50hzGainText, eqBand130hzGainText, eqBand320hzGainText, eqBand800hzGainText,
            eqBand2khzGainText;
    private SeekBar eqBand50hzSeekbar;
    private Equalizer mEqualizer;
    private Spinner spinnerPreset, spinnerReverb;
    private ImageView imageOnOff, imgaeStatusOff, imageStatusOn, imgSettings;
    private LinearLayout layoutChoosePreset;
    private TextView btnPreset;
    /**
     * Band level bounds in millibels, taken from getBandLevelRange; slider progress 0 maps to
     * mMinLevel and 100 to mMaxLevel.
     */
    private int mMinLevel,mMaxLevel;
    private ScrollViewCustom scrollViewCustom;
    private View view;
    private View viewClickable;
    private TextView txv_name_present;
    /**
     * Per-band gain labels, in the same band order as mSeekBars (index 0 is the 50 Hz slider,
     * index 4 the 2 kHz slider).
     */
    private TextView[] mControlCustomEqualizer = new TextView[EQUALIZER_MAX_SEEKBAR];
    private TextView[] mControlName = new TextView[EQUALIZER_MAX_SEEKBAR];
    private SeekBar[] mSeekBars = new SeekBar[EQUALIZER_MAX_SEEKBAR];
    private BassboostCircleView bassboostCircleView;
    private BassboostCircleView bb_visualizerview;
    private LineChartView chart;
    private LineChartData data;
    /**
     * Handed from the preset loop in setupSpinner to onProgressChanged: a true value marks the
     * next progress change as preset-driven and is then consumed.
     */
    public boolean checked=false;
    private BassBoost mBassBoost;
    private Virtualizer mVirtualizer;
    private PresetReverb mPresetReverb;
    private boolean hasLines = true;
    /**
     * Read in onStopTrackingTouch: when false, the finished drag is treated as a hand edit and the
     * preset spinner is reset to "Custom".
     */
    public boolean isFromSpinner = false;
    private int maxNumberOfLines = 4;
    private int numberOfLines = 1;
    private int numberOfPoints = 12;

    AdView adView;

    /**
     * Filled by generateValues with values in [0, 100); the chart points themselves come from the
     * stored "row_" entries.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public EqualizerFragment() {
        // Required empty public constructor
    }

    /**
     * Looks up every widget in the cached root view and wires the listeners. It must run before
     * any init method, because those methods use these fields and the per-band arrays it fills.
     */
    private void findViews() {
        view_fill_line_chart = view.findViewById(R.id.view_fill_line_chart);
        view_fill_line_chart.setVisibility(View.VISIBLE);
        spinnerPreset = (Spinner) view.findViewById(R.id.spinnerPreset);
        spinnerReverb = (Spinner) view.findViewById(R.id.spinner_reverb);
        imageOnOff = (ImageView) view.findViewById(R.id.image_on_off);
        imgaeStatusOff = (ImageView) view.findViewById(R.id.ic_status_off);
        imageStatusOn = (ImageView) view.findViewById(R.id.ic_status_on);
        layoutChoosePreset = (LinearLayout) view.findViewById(R.id.layout_choose_preset);
        btnPreset = (TextView) view.findViewById(R.id.btn_preset);
        chart = (LineChartView) view.findViewById(R.id.line_chart);
        eqBand50hzGainText = (TextView) view.findViewById(R.id.eq_band50hz_gain_text);
        eqBand50hzText = (TextView) view.findViewById(R.id.eq_band50hz_text);
        eqBand50hzSeekbar = (SeekBar) view.findViewById(R.id.eq_band50hz_seekbar);
        eqBand130hzGainText = (TextView) view.findViewById(R.id.eq_band130hz_gain_text);
        eqBand130hzText = (TextView) view.findViewById(R.id.eq_band130hz_text);
        eqBand130hzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band130hz_seekbar);
        eqBand320hzGainText = (TextView) view.findViewById(R.id.eq_band320hz_gain_text);
        eqBand320hzText = (TextView) view.findViewById(R.id.eq_band320hz_text);
        eqBand320hzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band320hz_seekbar);
        eqBand800hzGainText = (TextView) view.findViewById(R.id.eq_band800hz_gain_text);
        eqBand800hzText = (TextView) view.findViewById(R.id.eq_band800hz_text);
        eqBand800hzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band800hz_seekbar);
        eqBand2khzGainText = (TextView) view.findViewById(R.id.eq_band2khz_gain_text);
        eqBand2khzText = (TextView) view.findViewById(R.id.eq_band2khz_text);
        eqBand2khzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band2khz_seekbar);
        imgSettings = (ImageView) view.findViewById(R.id.imv_settings);
        viewClickable = view.findViewById(R.id.view_clickable);
        txv_name_present = (TextView) view.findViewById(R.id.txv_name_present);
        scrollViewCustom = (ScrollViewCustom) view.findViewById(R.id.scv_fragment_equalizer);
        bassboostCircleView = (BassboostCircleView) view.findViewById(R.id.bb_boosterview);
        bb_visualizerview = (BassboostCircleView) view.findViewById(R.id.bb_visualizerview);
        // Both circular dials pass their touch state to the custom scroll view while they are
        // being touched.
        bb_visualizerview.setClickdListener(new BassboostCircleView.ClickListener() {
            @Override
            public void onTouch(boolean isOn) {
                scrollViewCustom.setTouch(isOn);
            }

            @Override
            public void clickView() {

            }
        });

        bassboostCircleView.setLabel(getString(R.string.bass_booster));
        bb_visualizerview.setLabel(getString(R.string.visualizer_effect));
        bassboostCircleView.setLabelSize(22);
        bb_visualizerview.setLabelSize(22);
        bassboostCircleView.setLabelColor(Color.parseColor("#ffffff"));
        bb_visualizerview.setLabelColor(Color.parseColor("#ffffff"));
        bassboostCircleView.setClickdListener(new BassboostCircleView.ClickListener() {
            @Override
            public void onTouch(boolean isOn) {
                scrollViewCustom.setTouch(isOn);
            }

            @Override
            public void clickView() {

            }
        });
        layoutChoosePreset.setOnClickListener(this);
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SettingActivity.class);
                startActivity(i);
            }
        });
        imageOnOff.setOnClickListener(this);
        eqBand800hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand2khzSeekbar.setOnSeekBarChangeListener(this);
        eqBand320hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand130hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand50hzSeekbar.setOnSeekBarChangeListener(this);
        // The array order fixes the band index: slot i is sent to equalizer band i in
        // onProgressChanged.
        mSeekBars[0] = eqBand50hzSeekbar;
        mSeekBars[1] = eqBand130hzSeekbar;
        mSeekBars[2] = eqBand320hzSeekbar;
        mSeekBars[3] = eqBand800hzSeekbar;
        mSeekBars[4] = eqBand2khzSeekbar;
        mControlName[0] = eqBand50hzText;
        mControlName[1] = eqBand130hzText;
        mControlName[2] = eqBand320hzText;
        mControlName[3] = eqBand800hzText;
        mControlName[4] = eqBand2khzText;
        mControlCustomEqualizer[0] = eqBand50hzGainText;
        mControlCustomEqualizer[1] = eqBand130hzGainText;
        mControlCustomEqualizer[2] = eqBand320hzGainText;
        mControlCustomEqualizer[3] = eqBand800hzGainText;
        mControlCustomEqualizer[4] = eqBand2khzGainText;

    }

    /**
     * Takes the bass boost and virtualizer from the service singleton and restores each dial from
     * its stored progress. It then ties the dials to effect strength and, last, applies the stored
     * on/off flag. Because that flag is applied last, the unconditional enabling above is undone
     * when the flag is "0". A stored progress that is not numeric makes parseInt throw here, and
     * nothing in this method catches it.
     */
    public void initBassboostAndVirtualizer() {

        mBassBoost = MusicPlayerService.getInstance().getmBassbooter();
        mVirtualizer = MusicPlayerService.getInstance().getmVirtualizer();

        boolean bBooster = mBassBoost.getEnabled();
        if (!bBooster) {
            Log.d("prototype_bassBoost", "enabling Bass Boost");
            mBassBoost.setEnabled(!bBooster);
        }
        if (mBassBoost.getStrengthSupported()) {
            Log.d("prototype_bassBoost", "co ho tro");
        } else Log.d("prototype_bassBoost", "khong ho tro");
        bassboostCircleView.setProgress(Integer.parseInt(SharedPreferencesUtil.getnumnberProgressBassBooster()));
        bassboostCircleView.setOnProgressChangedListener(new BassboostCircleView.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                Log.d("prototype_bassBoost", "bassboostCircleView+onProgressChanged" + progress);
                // Maps dial progress to effect strength by progress*1000/18, so 9 gives 500 and 18
                // gives 1000. The new progress is stored so the dial is restored on the next view
                // creation.
                mBassBoost.setStrength((short) (progress * 1000 / 18));
                SharedPreferencesUtil.setnumnberProgressBassBooster("" + progress);
            }
        });

        boolean bVirualizer = mVirtualizer.getEnabled();
        if (!bVirualizer) {
            Log.d("prototype_bassBoost", "enabling Bass Boost");
            mVirtualizer.setEnabled(!bVirualizer);
        }
        if (mVirtualizer.getStrengthSupported()) {
            Log.d("prototype_bassBoost", "co ho tro");
        } else Log.d("prototype_bassBoost", "khong ho tro");
        bb_visualizerview.setProgress(Integer.parseInt(SharedPreferencesUtil.getnumnberProgressVirtualize()));
        bb_visualizerview.setOnProgressChangedListener(new BassboostCircleView.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                Log.d("prototype_bassBoost", "bb_visualizerview+onProgressChanged" + progress);
                mVirtualizer.setStrength((short) (progress * 1000 / 18));
                SharedPreferencesUtil.setnumnberProgressVirtualize("" + progress);
            }
        });
        if (SharedPreferencesUtil.getturnON_OFEQUALIZER().equals("1")) {
            bb_visualizerview.setEnableView(true);
            bassboostCircleView.setEnableView(true);
            mBassBoost.setEnabled(true);
            mVirtualizer.setEnabled(true);

        } else {
            mBassBoost.setEnabled(false);
            mVirtualizer.setEnabled(false);
            bb_visualizerview.setEnableView(false);
            bassboostCircleView.setEnableView(false);
        }

    }

    /**
     * Binds the equalizer from the service, builds the preset spinner and labels each slider with
     * its band's centre frequency. It then restores either the stored preset or the stored slider
     * positions, and finally applies the on/off flag to the effect and the sliders. Any exception
     * skips all remaining steps and is only printed.
     */
    public void initDataEqualizer() {
        try {
            mEqualizer = MusicPlayerService.getInstance().getEqualizer();
            //set up level equalizer
            short[] bandLevelRange = mEqualizer.getBandLevelRange();

            mMinLevel = bandLevelRange[0];
            mMaxLevel = bandLevelRange[1];

            // setupSpinner must run before the setSelection below, which needs the adapter and
            // listener to be in place.
            setupSpinner();
            Log.d("EqualizerFragment11", "mMinLevel :" + mMinLevel + " mMaxLevel : " + mMaxLevel);

            //set up lable for controller
            for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                Log.d("EqualizerFragment11", "getCenterFreq :" + mEqualizer.getCenterFreq((short) i));
                // getCenterFreq reports milliHertz, so dividing by 1000 passes Hertz to the label
                // formatter.
                mControlName[i].setText(Utilities.changerTitleNumberHZ(mEqualizer.getCenterFreq((short) i) / 1000));
            }
            // A "1" here means a preset was last chosen from the spinner. Re-selecting its stored
            // position lets the spinner listener reapply the preset. Otherwise each slider is set
            // from its stored progress, and onProgressChanged pushes those levels to the
            // equalizer.
            if (SharedPreferencesUtil.getOn_SPPreIsCustomEqualizer().equals("1")) {
                spinnerPreset.setSelection(Integer.parseInt("" + SharedPreferencesUtil.getpositionPresetEqualizer()));
            } else {
                setUpDataToEqualizer();
            }

            if (SharedPreferencesUtil.getturnON_OFEQUALIZER().equals("1")) {
                mEqualizer.setEnabled(true);
                imageOnOff.setImageResource(R.drawable.ic_toggal_on);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(true);
                }
            } else {
                mEqualizer.setEnabled(false);
                imageOnOff.setImageResource(R.drawable.ic_toggal_off);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Keeps the inflated view in a field and reuses it on later calls. It detaches the view from
     * any old parent first, because a view can be added to only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        }
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (null != parentViewGroup) {
            parentViewGroup.removeView(view);
        }
        // Order matters: views first, then the effects, whose init reads the views, then the
        // chart, which reads the "row_" values that the effect init may just have written.
        findViews();
        initDataEqualizer();
        initBassboostAndVirtualizer();
        generateValues();
        setUpPresetRevert();

        generateData();
        // Turns off automatic viewport calculation so the fixed range set by resetViewport is not
        // recomputed from the data.
        chart.setViewportCalculationEnabled(false);

        resetViewport();

        // Menu clicks are blocked while the view slides in from x = -800 over 300 ms. The end
        // listener unblocks them.
        Constant.canClickMenu = false;

        BaseCreative creative = new BaseCreative();
        creative.addAnimator(ObjectAnimator.ofFloat(view, BaseObjectAnimator.TRANSLATION_X, -800, 0));
        creative.startAnimationTogether();
        creative.setDuration(300);
        creative.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Constant.canClickMenu = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        Constant.currentPos = 1;

        return view;
    }
    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Fills the reverb spinner and restores its stored position. List positions 0 to 6 correspond
     * one to one with the PresetReverb constants chosen in the listener below, so the list order
     * and the listener branches must change together.
     */
    public void setUpPresetRevert() {
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.none_visual));
        list.add(getResources().getString(R.string.large_hall_visual));
        list.add(getResources().getString(R.string.large_room_visual));
        list.add(getResources().getString(R.string.medium_hall_visual));
        list.add(getResources().getString(R.string.medium_room_visual));
        list.add(getResources().getString(R.string.small_room_visual));
        list.add(getResources().getString(R.string.plate));
        mPresetReverb = MusicPlayerService.getInstance().getmReverb();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), R.layout.spinner_item_revert, list);
        adapter.setDropDownViewResource(R.layout.spinner_show);
        spinnerReverb.setAdapter(adapter);
        spinnerReverb.setSelection(Integer.parseInt(SharedPreferencesUtil.getnumnbernumberPresetReverb()));
        spinnerReverb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each branch stores its position as a string, the same value the setSelection
                // above parses on the next start.
                if (position == 0) {
                    //none
                    try {
                        SharedPreferencesUtil.setnumnbernumberPresetReverb("0");
                        mPresetReverb.setPreset(PresetReverb.PRESET_NONE);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }

                } else if (position == 1) {
                    //large hall
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("1");
                    mPresetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                } else if (position == 2) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("2");// LARGE ROOM
                    mPresetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                } else if (position == 3) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("3");//MEDIUM HALL
                    mPresetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                } else if (position == 4) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("4");//MEDIUM ROOM
                    mPresetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                } else if (position == 5) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("5");//SMALL ROOM
                    mPresetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                } else if (position == 6) {
                    SharedPreferencesUtil.setnumnbernumberPresetReverb("6");//plate
                    mPresetReverb.setPreset(PresetReverb.PRESET_PLATE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Lists "Custom" at position 0 followed by the device presets, so spinner position p stands
     * for preset p-1. Selecting position 0 only stores the position and leaves the band levels
     * untouched.
     */
    public void setupSpinner() {
        List<String> list = new ArrayList<>();
        list.add("Custom");
        Log.d("arraylist", list.get(0));
        for (short i = 0; i < mEqualizer.getNumberOfPresets(); i++) {
            list.add(mEqualizer.getPresetName(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), R.layout.spinner_item_equalizer, list);
        adapter.setDropDownViewResource(R.layout.spinner_show);
        spinnerPreset.setAdapter(adapter);
        spinnerPreset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    SharedPreferencesUtil.setpositionPresetEqualizer("" + position);
                    if (position > 0) {
                        isFromSpinner = true;
                        mEqualizer.usePreset((short) (position - 1));
                        for (short i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                            // Converts each band's preset level back to slider progress. With a
                            // range of -1500..1500 and a level of 300, the progress is
                            // (300+1500)*100/3000 = 60.
                            mSeekBars[i].setProgress((mEqualizer.getBandLevel(i) - mMinLevel) * 100 / (mMaxLevel - mMinLevel));
                            // Set after setProgress, so it applies to the next onProgressChanged
                            // call, not the one this bar's setProgress just triggered. Cleared
                            // after the loop, so a later hand change is not taken as a preset.
                            checked = true;
                            SharedPreferencesUtil.setOn_SPPreIsCustomEqualizer("1");
                            Log.e("test", "is : " + isFromSpinner);
                            // Stores each band's new progress, so the chart animation that follows
                            // and the next restore both read the preset's values.
                            setPrivateRowEqualizerToShare(i, mSeekBars[i].getProgress());
                            updateDataLineChartFromSpinner();
                        }
                        checked = false;

                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stores one band's slider progress (0–100) as a string under "row_<band>". commit writes it
     * synchronously, so the chart code can read it back at once.
     */
    public void setPrivateRowEqualizerToShare(int position,int level)
    {
        SharedPreferencesUtil.mEditor.putString("row_"+position, ""+level);
        SharedPreferencesUtil.mEditor.commit();
    }

    /**
     * Moves each slider to its stored progress; a band with nothing stored gets "0", which is
     * progress 0 and so the minimum level.
     */
    public void setUpDataToEqualizer()
    {
        for(int i=0;i<EQUALIZER_MAX_SEEKBAR;i++)
        {
            Log.d("setUpDataToEqualizer1 "+i,""+SharedPreferencesUtil.mSP.getString("row_"+i,"0"));
            mSeekBars[i].setProgress(Integer.parseInt(SharedPreferencesUtil.mSP.getString("row_"+i,"0")));
        }
    }



    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other context throws at
     * attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Runs for every progress change, from setProgress calls as well as from drags. Out of checked
     * it computes isFromSpinner for the next onStopTrackingTouch, and it sends the matching band
     * the level that the progress stands for.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("EqualizerFragment22", fromUser + "");
        if (checked) {
            isFromSpinner = true;
            checked = false;
        } else {
            isFromSpinner = false;
        }
        // Linear map from progress to millibels. With a range of -1500..1500, progress 60 gives
        // -1500 + 3000*60/100 = 300.
        int level = mMinLevel + (mMaxLevel - mMinLevel) * progress / 100;
        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            if (seekBar == mSeekBars[i]) {
                // Progress outside 0–100 leaves the equalizer and the label unchanged.
                if (progress > 100 || progress < 0) {
                    return;
                }

                mEqualizer.setBandLevel((short) i,(short)level);
                // Shows whole decibels: the level in millibels divided by 100, truncated toward
                // zero, so 300 shows "+3 db", 250 shows "+2 db", -250 shows "-2 db" and 0 shows "0
                // db" with no plus sign.
                if(level>0) {
                    mControlCustomEqualizer[i].setText("+"+(short) level / 100 + " db");
                }else
                {
                    mControlCustomEqualizer[i].setText((short) level / 100 + " db");
                }


                Log.d("EqualizerFragment11", i + ":" + progress);
                Log.d("EqualizerFragment11", i + ": onProgressChanged :" + level + "__" + mEqualizer.getBandLevel((short) i));

            }
        }
        Log.e("test", " is : " + isFromSpinner);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    /**
     * Runs only when a hand drag ends. A drag not marked as preset-driven clears the preset flag
     * and selects "Custom", whose listener changes no band. The bar's final progress is then
     * stored, and the chart animates to the stored values.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            if (seekBar == mSeekBars[i]) {
                if (!isFromSpinner) {
                    SharedPreferencesUtil.setOn_SPPreIsCustomEqualizer("0");
                    spinnerPreset.setSelection(0);
                }
                setPrivateRowEqualizerToShare(i,mSeekBars[i].getProgress());
            }
        }
        updateDataLineChartFromSpinner();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The preset layout also sends clicks here, but only the toggle image is handled. The toggle
     * flips the stored flag between "1" and "0" and applies it to all four effects, both dials and
     * all five sliders; any stored value other than "0" leads to the off branch.
     */
    @Override
    public void onClick(View v) {
        if (v != imageOnOff) {
            return;
        }
        if (SharedPreferencesUtil.getturnON_OFEQUALIZER().equals("0")) {
            SharedPreferencesUtil.setturnON_OFEQUALIZER("1");
            imageOnOff.setImageResource(R.drawable.ic_toggal_on);
            mEqualizer.setEnabled(true);
            mBassBoost.setEnabled(true);
            mVirtualizer.setEnabled(true);
            bb_visualizerview.setEnableView(true);
            bassboostCircleView.setEnableView(true);
            mPresetReverb.setEnabled(true);
            for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                mSeekBars[i].setEnabled(true);
            }
        } else {
            imageOnOff.setImageResource(R.drawable.ic_toggal_off);
            SharedPreferencesUtil.setturnON_OFEQUALIZER("0");
            mEqualizer.setEnabled(false);
            mBassBoost.setEnabled(false);
            mVirtualizer.setEnabled(false);
            bb_visualizerview.setEnableView(false);
            bassboostCircleView.setEnableView(false);
            mPresetReverb.setEnabled(false);
            for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                mSeekBars[i].setEnabled(false);
            }
        }
    }

    /**
     * Formats the first element of band, read as milliHertz, through milliHzToString.
     */
    public String formatBandLabel(int[] band) {
        return milliHzToString(band[0]);
    }

    /**
     * Values below 1000 mHz give an empty string. Values below 1,000,000 give whole Hertz, so
     * 130000 becomes "130Hz". Larger values give whole kilohertz, truncated, so 2,500,000 becomes
     * "2kHz".
     */
    public String milliHzToString(int milliHz) {
        if (milliHz < 1000) return "";
        else if (milliHz < 1000000) return (milliHz / 1000) + "Hz";
        else return (milliHz / 1000000) + "kHz";
    }

    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }

    /**
     * Fixing both the maximum and the current viewport keeps the 0–100 progress values inside a
     * 5-unit margin on each side, with x running over the band indexes 0 to 4.
     */
    private void resetViewport() {
        // Reset viewport height range to (-5,105) and width to the five bands
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = -5;
        v.top = 105;
        v.left = 0;
        v.right = 4;
        chart.setMaximumViewport(v);
        chart.setCurrentViewportWithAnimation(v);
    }

    /**
     * Made visible in findViews.
     */
    View view_fill_line_chart;
    // Draw line graph from the stored band levels
    private void generateData() {
        // Builds one line whose point j has x = j (the band index) and y = band j's stored slider
        // progress. A parse error is only printed, leaving the chart without new data.
        try {
            List<Line> lines = new ArrayList<Line>();
            for (int i = 0; i < numberOfLines; ++i) {

                List<PointValue> values = new ArrayList<PointValue>();
                for (int j = 0; j < EQUALIZER_MAX_SEEKBAR; ++j) {
                    values.add(new PointValue(j, Float.parseFloat(SharedPreferencesUtil.mSP.getString("row_" + j, "0"))));
                }

                Line line = new Line(values);
                line.setColor(ChartUtils.COLORS[i]);
                line.setCubic(true);
                line.setFilled(false);
                line.setHasLabels(false);
                line.setHasLines(hasLines);
                line.setHasPoints(false);

                lines.add(line);
            }

            data = new LineChartData(lines);
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            chart.setLineChartData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Points each chart point at the stored progress of the band given by its x value. This relies
     * on generateData having used band indexes as x.
     */
    private void prepareDataAnimation() {
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                Log.d("prepareDataAnimation", "" + value);
                value.setTarget(value.getX(), Float.parseFloat(SharedPreferencesUtil.mSP.getString("row_" + (int) value.getX(), "0")));
            }
        }
    }

    /**
     * Sends every point of every line toward the single target (x, y) and starts the animation.
     */
    private void prepareDataAnimationSeekBarDrag(float x, float y) {
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                Log.d("prepareDataAnimation", "" + value);
                value.setTarget(x , y);
            }
        }
        chart.startDataAnimation();
    }

    /**
     * Used after presets are applied and after drags. It reads the stored "row_" entries, so those
     * must be written before the call.
     */
    public void updateDataLineChartFromSpinner()
    {

        prepareDataAnimation();
        chart.startDataAnimation();
    }
}
