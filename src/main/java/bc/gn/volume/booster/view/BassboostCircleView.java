/*
 * Custom View that draws a grey track arc, a coloured arc proportional to mProgress, and a knob at
 * that arc's end. A centred label shrinks when it is too wide. On each move, progressAt turns the
 * finger position into a progress, and any change is reported to onProgressChangedListener.
 * ClickListener hears each press and release, and gets clickView only for a tap that neither left
 * the touch slop nor changed the progress. setProgress from code redraws without notifying, so
 * listeners hear only changes made by the user.
 */
package bc.gn.volume.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Round dial with a progress of 0..18 over a 270 degree sweep, from bottom-left clockwise to
 * bottom-right, with a label in its middle. Dragging around the centre sets the progress; a
 * disabled dial is drawn grey and ignores touches.
 */
public class BassboostCircleView extends View {
    private static final int MAX = 18;
    /**
     * Canvas angles run clockwise from the positive x axis: 135 points bottom-left, and 135 + 270
     * = 405, that is 45, points bottom-right.
     */
    private static final float START = 135f, SWEEP = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private String mLabel = "";
    private float mLabelSize;
    private boolean mEnable = true;
    /**
     * Set once a gesture moves beyond the touch slop or changes the progress; it decides whether
     * the release counts as a click.
     */
    private boolean mMoved;
    private float mDownX, mDownY;
    private ClickListener mClickListener;
    private onProgressChangedListener mProgressListener;

    public BassboostCircleView(Context context) {
        this(context, null);
    }

    public BassboostCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BassboostCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Runs after super, so getResources is available; the label defaults to 14 sp.
        setLabelSize(14);
    }

    /** Sets the dial state (clamped to 0..18) without calling the progress listener. */
    public void setProgress(int progress) {
        // Clamped, so 25 becomes 18 and -3 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
        invalidate();
    }

    /** Text size in sp. */
    public void setLabelSize(int size) {
        mLabelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        invalidate();
    }

    public void setLabelColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setEnableView(boolean enable) {
        mEnable = enable;
        invalidate();
    }

    public void setClickdListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        mProgressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The stroke scales with the view. A 200-pixel square has cx 100, stroke 12.5 and radius
        // 87.5; very small views keep a 4-pixel stroke.
        float stroke = Math.max(4f, Math.min(cx, cy) / 8f);
        float r = Math.min(cx, cy) - stroke;
        // A view too small for its stroke, including one not yet laid out at zero size, draws
        // nothing.
        if (r <= 0) {
            return;
        }
        int accent = mEnable ? 0xFF00C8FF : 0xFF777777;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF2A2D36);
        // The arc's stroke reaches half a stroke inward from r, so a disc of radius r - stroke
        // leaves a half-stroke gap inside the ring.
        canvas.drawCircle(cx, cy, r - stroke, mPaint);
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xFF44474F);
        canvas.drawArc(mOval, START, SWEEP, false, mPaint);
        // Float maths: progress 9 of 18 gives a 135-degree sweep, half the track.
        float sweep = SWEEP * mProgress / MAX;
        mPaint.setColor(accent);
        canvas.drawArc(mOval, START, sweep, false, mPaint);
        // The knob sits at the end of the coloured arc. At progress 0 that is the start angle,
        // bottom-left.
        double a = Math.toRadians(START + sweep);
        mPaint.setStyle(Paint.Style.FILL);
        // The knob's radius equals the stroke width, so it is twice as thick as the arc.
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), stroke, mPaint);
        // The label shrinks to fit inside the dial.
        mTextPaint.setTextSize(mLabelSize);
        float w = mTextPaint.measureText(mLabel);
        // For example, a label 200 px wide with r 87.5 exceeds 131.25, so its size is scaled by
        // 131.25/200, about 0.66.
        if (w > 1.5f * r) {
            mTextPaint.setTextSize(mLabelSize * 1.5f * r / w);
        }
        mTextPaint.setAlpha(mEnable ? 255 : 110);
        // ascent is negative, so subtracting half of ascent plus descent from cy centres the
        // glyphs vertically.
        float y = cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(mLabel, cx, y, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            // Returning false on ACTION_DOWN means this view gets no further events of that
            // gesture.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mDownX = event.getX();
                mDownY = event.getY();
                if (mClickListener != null) {
                    mClickListener.onTouch(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mMoved = true;
                }
                // The dial follows the finger from the first move, even inside the slop. So a
                // small wobble that crosses a step boundary both changes the progress and cancels
                // the click.
                int p = progressAt(event.getX(), event.getY());
                if (p != mProgress) {
                    mMoved = true;
                    setProgress(p);
                    if (mProgressListener != null) {
                        mProgressListener.onProgressChanged(mProgress);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mClickListener != null) {
                    mClickListener.onTouch(false);
                    // A cancel, such as a parent taking over the gesture, never counts as a click.
                    if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        mClickListener.clickView();
                    }
                }
                break;
        }
        // Every event is consumed while the dial is enabled, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    // Angle of (x, y) around the centre, clockwise from the sweep start, mapped to 0..18. In the
    // gap at the bottom the nearer end wins.
    private int progressAt(float x, float y) {
        // Screen y points down, so atan2 measures angles clockwise from the right: 90 is straight
        // down and -90 straight up.
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // The double modulo keeps rel within 0 to 360 even for negative angles. Angle -90 gives
        // ((-225 % 360) + 360) % 360 = 135, the middle of the sweep, which is progress 9.
        double rel = ((angle - START) % 360 + 360) % 360;
        if (rel > SWEEP) {
            // The gap covers rel 270 to 360. Below its midpoint of 315 the touch is nearer the
            // end, giving 18; above it, nearer the start, giving 0.
            return rel < (SWEEP + 360) / 2 ? MAX : 0;
        }
        // Rounds to the nearest step: rel 100 gives 100 × 18 / 270 = 6.67, so 7.
        return (int) Math.round(rel * MAX / SWEEP);
    }

    public interface ClickListener {
        /**
         * isOn is true on press and false on release or cancel.
         */
        void onTouch(boolean isOn);

        void clickView();
    }

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
