/*
 * Draws a centred row of dot outlines with the current one filled. setPages changes the count and
 * requests a new layout, because the measured width grows with the count; setCurrentItem only
 * repaints. If current lies outside 0 to pages-1, no dot is filled.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the current one filled: the page indicator of the trial banner
 * and the radio pager.
 */
public class DotPager extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pages;
    private int current;
    private final float radius;
    private final float gap;

    public DotPager(Context context) {
        this(context, null);
    }

    public DotPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 3.5 dp radius and 8 dp between dots, in pixels.
        radius = 3.5f * density;
        gap = 8f * density;
        paint.setColor(0xFF888888);
    }

    public void setPages(int count, int current) {
        this.pages = Math.max(0, count);
        this.current = current;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int current) {
        if (this.current != current) {
            this.current = current;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public void setDotColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 pages at density 2 (radius 7, gap 14... 16): 3*14 + 2*16 = 74 px plus padding;
        // resolveSize then fits this to the parent's limits.
        int width = (int) Math.ceil(pages * radius * 2 + Math.max(0, pages - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pages == 0) {
            return;
        }
        float total = pages * radius * 2 + (pages - 1) * gap;
        // Centre of the first dot, placed so the whole row is centred in the view.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pages; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            // Outlined dots shrink by the stroke width; with Paint's default stroke width of 0
            // they keep the full radius.
            canvas.drawCircle(x, y, i == current ? radius : radius - paint.getStrokeWidth(), paint);
            x += radius * 2 + gap;
        }
    }
}
