/*
 * A SeekBar that is measured, laid out and drawn as a horizontal bar with width and height
 * swapped, then rotated upright. Touches are handled here instead of by the base class. track
 * turns the touch's y position into progress and reports it to the kept listener as a single user
 * change. Start and stop tracking callbacks surround each gesture.
 */
package bc.gn.volume.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn rotated by -90 degrees: the bottom is 0 and the top is max. Touches map the
 * y position onto the progress and are reported to the listener like a user drag.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Kept here because track must detach and restore the listener around setProgress.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if horizontal, with the specs swapped, and then swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Gives the base bar the swapped size, so its track runs along the view's long side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // The rotation plus the shift by the height map the horizontal drawing onto the upright
        // view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size pass after each change, so the drawn thumb follows the new
        // value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                track(event);
                break;
            case MotionEvent.ACTION_MOVE:
                track(event);
                break;
            case MotionEvent.ACTION_UP:
                track(event);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this view. A cancel ends
        // tracking without moving the thumb.
        return true;
    }

    // Sets the progress for the touch y and reports it once, as from the user.
    private void track(MotionEvent event) {
        // A view that has not been laid out yet would divide by zero.
        if (getHeight() <= 0) {
            return;
        }
        int max = getMax();
        // The top maps to max and the bottom to 0. For example, with max 100, height 400 and y
        // 100: 100 - (int)25 = 75. Touches outside the view are clamped.
        int p = max - (int) (max * event.getY() / getHeight());
        p = Math.max(0, Math.min(max, p));
        if (p == getProgress()) {
            return;
        }
        // Without the listener, setProgress fires no callback of its own, so the one report below
        // with fromUser true is the only one.
        super.setOnSeekBarChangeListener(null);
        setProgress(p);
        super.setOnSeekBarChangeListener(mListener);
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), true);
        }
    }
}
