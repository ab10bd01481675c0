/*
 * Popup that lists "Custom" followed by every preset name of the equalizer held by
 * MusicPlayerService, and passes the tapped row to a registered listener. The constructor inflates
 * the layout, sizes the window and then builds the list in initView, so the equalizer must already
 * exist when the popup is created. setListener has to be called before the user taps a row.
 */
package bc.gn.volume.booster.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Equalizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.adapter.AdapterListEqualizer;
import bc.gn.volume.booster.service.MusicPlayerService;

import java.util.ArrayList;

public class OptionEqualizerPopup extends RelativePopupWindow {
    CommucationEqualizerPopup mListener;
    private Context context;
    private ListView lvEqualizerPresent;


    public OptionEqualizerPopup(Context context) {
        super(context);
        this.context = context;
        // The width of 150 below is passed straight to setWidth, which takes pixels, not dp.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_equalizer, null);
        setContentView(view);
        setWidth(150);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lvEqualizerPresent = (ListView) view.findViewById(R.id.lv_equalizer);
        initView();
    }

    public void initView() {
        final ArrayList<String> euqalizePresetname = new ArrayList<>();
        // "Custom" takes index 0, so list positions run one ahead of equalizer preset indices; for
        // example, position 1 is preset 0.
        euqalizePresetname.add("Custom");
        Equalizer mEqualizer = MusicPlayerService.getInstance().getEqualizer();

        // Uses a short counter to match the short type that getNumberOfPresets and getPresetName
        // use.
        for (short i = 0; i < mEqualizer.getNumberOfPresets(); i++) {
            euqalizePresetname.add(mEqualizer.getPresetName(i));
        }

        Log.d("test", " " + euqalizePresetname.size());
        AdapterListEqualizer adapterlistequalizer = new AdapterListEqualizer(euqalizePresetname, context);
        lvEqualizerPresent.setAdapter(adapterlistequalizer);
        lvEqualizerPresent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Sends the raw list position, so position 0 means "Custom" and the receiver must
                // subtract one to get a preset index.
                mListener.clickPresent(position, euqalizePresetname.get(position));
            }
        });
    }

    public void setListener(CommucationEqualizerPopup mListener) {
        this.mListener = mListener;
    }

    public interface CommucationEqualizerPopup {
        void clickPresent(int position, String preset);
    }
}
