/*
 * Draws one circle per page of the followed ViewPager's adapter, centred in a row with
 * three-radius gaps, the selected page's circle white and the rest translucent; a page listener
 * moves the selection, and refresh requests a new layout only when the page count changes.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small replacement for the page indicator library, which no registry serves: one dot per page
 * of a followed ViewPager, the current page's dot filled white, the others faded.
 */
public class PageIndicatorView extends View {
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager pager;
    private int selected;
    private int lastCount = -1;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selected = position;
            refresh();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(0xFFFFFFFF);
        otherPaint.setColor(0x66FFFFFF);
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    /** Follows the pager's page changes; replaces any pager followed before. */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        selected = 0;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            selected = pager.getCurrentItem();
        }
        refresh();
    }

    /** Sets the dot radius, in dp. */
    public void setRadius(int radiusDp) {
        radius = radiusDp * getResources().getDisplayMetrics().density;
        lastCount = -1;
        refresh();
    }

    private int count() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float gap() {
        return radius * 3;
    }

    private void refresh() {
        int c = count();
        if (c != lastCount) {
            lastCount = c;
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int c = count();
        int w = (int) Math.ceil(c * 2 * radius + Math.max(0, c - 1) * gap()) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int c = count();
        if (c == 0) {
            return;
        }
        float total = c * 2 * radius + (c - 1) * gap();
        int innerW = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerH = getHeight() - getPaddingTop() - getPaddingBottom();
        float x = getPaddingLeft() + (innerW - total) / 2 + radius;
        float y = getPaddingTop() + innerH / 2f;
        for (int i = 0; i < c; i++) {
            canvas.drawCircle(x, y, radius, i == selected ? selectedPaint : otherPaint);
            x += 2 * radius + gap();
        }
    }
}
