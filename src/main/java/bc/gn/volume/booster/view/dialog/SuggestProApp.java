/*
 * A pop-up dialog that shows a banner image loaded with Glide from linkBanner, a description and
 * two buttons: upgrade opens the store for pkm through Common.goToMarket, and later closes the
 * dialog. initProApp loads the modal_in and modal_out animations by resource name. onCreate then
 * picks the content view as mDialogView, which onStart, cancel and the later button all animate.
 * Closing plays modal_out first, and its end listener hides the content and then cancels or
 * dismisses, as mCloseFromCancel says.
 */
package bc.gn.volume.booster.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.animation.BaseCreative;
import bc.gn.volume.booster.animation.BaseObjectAnimator;
import bc.gn.volume.booster.librate.Common;
import bc.gn.volume.booster.librate.sweetalert.OptAnimationLoader;
import bc.gn.volume.booster.view.HelveticalTextView;

import com.bumptech.glide.Glide;

public class SuggestProApp extends Dialog {

    /**
     * Set by dismissWithAnimation and read when modal_out ends, to choose between Dialog.cancel
     * and dismiss.
     */
    private boolean mCloseFromCancel;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    BaseCreative animModalIn;
    private Context context;
    private Activity activity;
    private String pkm;
    private String des;
    private String linkBanner;

    public SuggestProApp(Activity context){
        this(context , 0);
        activity = context;
    }
    /**
     * Stores the store package, description text and banner link that onCreate puts into the
     * layout.
     */
    public SuggestProApp(Context context , String pkm , String des , String linkBanner) {
        this(context, 0);
        this.context = context;
        this.pkm = pkm;
        this.des = des;
        this.linkBanner = linkBanner;
    }
    public SuggestProApp(Context context , int themeResId){
        super(context, R.style.alert_dialog);
        initProApp();

        this.context = context;
    }

    public void initProApp() {
        // default cancelable true
        this.setCancelable(true);
        // default can cancel on touch outside true
        this.setCanceledOnTouchOutside(true);

        // the pull in animation
        this.mModalInAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), getContext().getResources().
                        getIdentifier("modal_in", "anim", getContext().getPackageName()));

        animModalIn = new BaseCreative();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mDialogView, BaseObjectAnimator.ALPHA, 0.2f, 0.5f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mDialogView, BaseObjectAnimator.SCALE_X, 0.7f, 1.05f, 0.95f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mDialogView, BaseObjectAnimator.SCALE_Y, 0.7f, 1.05f, 0.95f, 1.0f);

        animModalIn.addAnimator(alpha);
        animModalIn.addAnimator(scaleX);
        animModalIn.addAnimator(scaleY);
        animModalIn.setDuration(50);
        // the drop out animation
        this.mModalOutAnim = (AnimationSet) OptAnimationLoader.
                loadAnimation(getContext(), getContext().getResources().
                        getIdentifier("modal_out", "anim", getContext().getPackageName()));
        // The real close is deferred to the end of modal_out, so the content stays on screen until
        // the animation finishes.
        this.mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posting defers the close until after the animation callback has returned, and by
                // then the content view is already gone.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls Dialog.cancel through super, because this class's own cancel would
                        // start modal_out again instead of closing.
                        if (mCloseFromCancel) {
                            SuggestProApp.super.cancel();
                        } else {
                            SuggestProApp.this.dismiss();
                        }
                    }
                });
            }
        });

        // the overlay out animation
        this.mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                // Fades the window from opaque to clear as the animation runs; for example, an
                // interpolated time of 0.25 gives an alpha of 0.75.
                wl.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wl);
            }
        };
        this.mOverlayOutAnim.setDuration(120);
    }

    @Override
    public void cancel() {
        // Back presses and touches outside, both enabled by initProApp, land here, so the cancel
        // listener fires only after modal_out ends.
        dismissWithAnimation(true);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        this.mCloseFromCancel = fromCancel;
        // Needs onCreate to have run, since mDialogView is only set there.
        mDialogView.startAnimation(this.mModalOutAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_pro);
        HelveticalTextView btnUpgrade = (HelveticalTextView) findViewById(R.id.btn_upgrade_dialog_pro);
        HelveticalTextView btnLater = (HelveticalTextView) findViewById(R.id.btn_later_dialog_pro);
        HelveticalTextView desView = (HelveticalTextView) findViewById(R.id.des_for_pro_app);
        ImageView img = (ImageView) findViewById(R.id.imv_popup);
        Glide.with(context).load(linkBanner).into(img);
        desView.setText(des);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.goToMarket(context,pkm);
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true, so later ends in Dialog.cancel and counts as a cancel rather than a
                // plain dismiss.
                SuggestProApp.this.dismissWithAnimation(true);
            }
        });
        // The content frame holds the inflated layout, so the animations and visibility changes
        // act on the whole dialog body.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Sets the width to two thirds of the screen and lets the height follow the content; for
        // example, a 1080 px screen gives a width of 720 px.
        getWindow().setLayout((int) (Common.getScreenWidth() * 0.666666667f) , WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the content again, as the out animation hid it, and replays the in animation on every
     * show. onCreate has always set mDialogView by this point.
     */
    @Override
    protected void onStart() {
        this.mDialogView.setVisibility(View.VISIBLE);
        this.mDialogView.startAnimation(this.mModalInAnim);
    }
}
