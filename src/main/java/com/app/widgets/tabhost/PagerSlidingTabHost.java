/*
 * Builds one text tab per adapter page in a horizontal row and draws an underline that slides
 * under the current tab. setViewPager creates the tabs and listens to the pager; its scroll
 * callbacks update current and offset, which onDraw uses to place the line, and page selection
 * recolours the text. A listener set through setOnPageChangeListener receives every pager callback
 * after this view has handled it.
 */
package com.app.widgets.tabhost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rsfy.R;

/**
 * One equal-width tab per page of the pager, titled by the adapter's getPageTitle. Tapping a tab
 * shows its page; the current tab is coloured and underlined, the line following the swipe.
 */
public class PagerSlidingTabHost extends LinearLayout {
    private final Paint paint = new Paint();
    private final int selectedColor;
    private final float lineHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The page at the left of the current scroll, from onPageScrolled, and the fraction from 0 to
     * 1 moved toward the next page.
     */
    private int current;
    private float offset;

    public PagerSlidingTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        selectedColor = getResources().getColor(R.color.material_colorPrimary);
        paint.setColor(selectedColor);
        // 2 dp in pixels, e.g. 6 px at density 3.
        lineHeight = 2 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        removeAllViews();
        // The pager must already have its adapter; tabs come from its count at this moment and are
        // not rebuilt when the adapter changes.
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                current = position;
                offset = positionOffset;
                invalidate();
                if (listener != null)
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (listener != null)
                    listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null)
                    listener.onPageScrollStateChanged(state);
            }
        });
        // Sets the starting state before any scroll arrives, so the line and colour show the
        // pager's current page at once.
        current = viewPager.getCurrentItem();
        offset = 0;
        select(current);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? selectedColor : 0xff666666);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(current);
        // With no tab at current, as with an empty adapter, no line is drawn.
        if (tab == null) {
            return;
        }
        // Equal tab widths let the line move one tab width per page: with 120 px tabs, scrolling
        // from page 0 at offset 0.5 puts the line at 60 to 180 px.
        float left = tab.getLeft() + tab.getWidth() * offset;
        canvas.drawRect(left, getHeight() - lineHeight, left + tab.getWidth(), getHeight(), paint);
    }
}
