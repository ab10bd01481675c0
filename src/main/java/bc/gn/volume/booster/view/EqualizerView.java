/*
 * Draws three white bars whose heights follow a sine wave while a looping animator runs, and a
 * fixed low height when it is stopped. animateBars creates one endless 0-to-1 animator whose
 * updates store the phase in mPhase and redraw. stopBars cancels and drops that animator and sets
 * mPhase back to -1, which onDraw reads as the stopped state. The window attach and detach hooks
 * pause and resume a kept animator without dropping it.
 */
package bc.gn.volume.booster.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Three bars shown on the playing song row. animateBars() moves them up and down, stopBars()
 * stops and draws them low. Wrap_content gives 24dp.
 */
public class EqualizerView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * -1 marks the stopped state; while animating, this holds the animator's current value between
     * 0 and 1.
     */
    private float mPhase = -1;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    public void animateBars() {
        // A second call while an animator exists does nothing, so animators never stack.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopBars() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPhase = -1;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Kept, so the bars move again when the row is attached again.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24dp in pixels, for example 72 at density 3; resolveSize lets an exact or smaller parent
        // size win.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar is a fifth of the width and starts at 0, 2w or 4w, so the bars are separated by
        // gaps of the same width.
        float w = getWidth() / 5f, h = getHeight();
        for (int i = 0; i < 3; i++) {
            // Heights range from 0.2 to 1.0 of the view. The i/3 shift puts the bars a third of a
            // cycle apart, and |sin(pi*x)| repeats every 1, so the jump from 1 back to 0 is
            // seamless. At phase 0 the levels are 0.2, about 0.89 and about 0.89.
            float level = mPhase < 0 ? 0.2f
                    : 0.2f + 0.8f * (float) Math.abs(Math.sin(Math.PI * (mPhase + i / 3f)));
            float left = w * 2 * i;
            canvas.drawRect(left, h * (1 - level), left + w, h, mPaint);
        }
    }
}
