/*
 * A ScrollView whose scrolling can be switched off by a flag that the caller sets. While the flag
 * is on, it neither claims a gesture from its children nor scrolls from touches it receives. The
 * flag starts off and only changes through setTouch, so the caller must turn it off again.
 */
package bc.gn.volume.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that stops scrolling while a child dial is being touched (setTouch(true)), so
 * dragging the dial does not move the page. setTouch(false) restores normal scrolling.
 */
public class ScrollViewCustom extends ScrollView {
    private boolean mTouchOn;

    public ScrollViewCustom(Context context) {
        super(context);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouch(boolean isOn) {
        mTouchOn = isOn;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets the child keep the whole gesture.
        return !mTouchOn && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mTouchOn && super.onTouchEvent(ev);
    }
}
