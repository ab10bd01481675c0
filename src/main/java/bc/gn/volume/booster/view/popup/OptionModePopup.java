/*
 * Popup that lists six fixed audio stream labels and reports the tapped row's position and label
 * to a listener registered through listener(). The constructor inflates the layout, sizes the
 * window and fills the list through initView, so the list is ready before any show call.
 * showOnAnchor raises the requested vertical offset by half the anchor's height and then delegates
 * to the parent class. A reveal helper computes the anchor's centre relative to the content view
 * and animates a growing circle from that point.
 */
package bc.gn.volume.booster.view.popup;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.adapter.AdapterListMode;

import java.util.ArrayList;

public class OptionModePopup extends RelativePopupWindow {
    private Commucation mCommucation;
    private Context context;
    private ListView lvMode;

    public OptionModePopup(Context context) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_mode, null);
        setContentView(view);
        // Like the height setting, the width of 150 goes to setWidth and is measured in pixels.
        setWidth(150);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lvMode = (ListView) view.findViewById(R.id.lv_mode);
        initView();
    }


    public void initView() {
        // The receiver gets each row's position, so this order matters: Media is 0 and "Choose
        // All" is 5.
        final ArrayList<String> listMode = new ArrayList<>();
        listMode.add("Media");
        listMode.add("System");
        listMode.add("Notification");
        listMode.add("Phone");
        listMode.add("Alarm");
        listMode.add("Choose All");
        AdapterListMode adapterListMode = new AdapterListMode(context, listMode);
        lvMode.setAdapter(adapterListMode);
        lvMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // mCommucation is only set through listener(), so that must happen before any row
                // is tapped.
                mCommucation.clickMode(i, listMode.get(i));
            }
        });
    }

    /**
     * With an anchor 80 px tall and y = 0, the parent receives y = -40, which lifts the popup by
     * half the anchor.
     */
    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        // set y vi tri xuat hien
        super.showOnAnchor(anchor, vertPos, horizPos, x, y - anchor.getHeight() / 2);
    }

    // Reveals the popup content in a circle centred on the anchor
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void circularReveal(@NonNull final View anchor) {
        final View contentView = getContentView();
        // Posting the work waits until the content view is laid out and attached, so its screen
        // location and size can be read.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                int[] location_anchor = new int[2];
                contentView.getLocationOnScreen(location);
                anchor.getLocationOnScreen(location_anchor);

                // This gives the anchor's centre in the content view's coordinates. For example,
                // with the anchor at screen x 300 and width 100, and the content at x 250, x = 300
                // - 250 + 50 = 100.
                int x = location_anchor[0] - location[0] + anchor.getWidth() / 2;
                int y = location_anchor[1] - location[1] + anchor.getHeight() / 2;
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The end radius reaches the farthest corner, so the circle covers the whole view.
                // For example, with width 150, x 100, height 200 and y 40, the radius is
                // hypot(100, 160), about 188.7.
                Animator animator = ViewAnimationUtils.createCircularReveal(contentView,
                        x, y, 0,
                        (float) Math.hypot(Math.max(x, contentView.getMeasuredWidth() - x),
                                Math.max(y, contentView.getMeasuredHeight() - y)));
                // The reveal runs for 300 ms.
                animator.setDuration(300);
                animator.start();
            }
        });
    }

    public void listener(Commucation commucation) {
        this.mCommucation = commucation;
    }

    public interface Commucation {
        void clickMode(int position, String mode);
    }
}
