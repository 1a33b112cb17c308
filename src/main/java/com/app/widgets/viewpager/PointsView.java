/*
 * Draws count dots in a centred row, each with a 3 dp radius and 8 dp apart, and gives the one at
 * index the primary colour and the rest light grey. setCount is called when the number of pages
 * changes and setIndex on each page change.
 */
package com.app.widgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.rsfy.R;

/**
 * A row of page dots; the dot at the current index takes the primary colour.
 */
public class PointsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private final int selectedColor;
    private int count;
    private int index;

    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
        selectedColor = getResources().getColor(R.color.material_colorPrimary);
    }

    public void setCount(int count) {
        this.count = count;
        this.index = 0;
        // The width depends on count, so a new layout is requested, and index returns to the first
        // dot.
        requestLayout();
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        // Only colours change, so a redraw is enough; an index outside 0..count-1 highlights no
        // dot.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, 4 dots have radius 6 and gap 16, giving 48 + 48 = 96 px plus padding; the
        // max keeps zero dots from giving a negative gap, and resolveSize lets the parent's limits
        // win.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * radius * 2 + Math.max(0, count - 1) * gap;
        // The row is centred in the actual width; x starts at the first dot's centre, one radius
        // in from the row's left edge.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? selectedColor : 0xffdddddd);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
