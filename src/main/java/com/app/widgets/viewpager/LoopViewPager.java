package com.app.widgets.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * An endless pager for banners. The caller's adapter is repeated TIMES over and the pager starts
 * in the middle; whenever it comes to rest near either end it jumps back to the same page in the
 * middle. Outside this class every position is the real one: getAdapter gives the caller's
 * adapter, getCurrentItem and the listener report 0..count-1, and setCurrentItem(count) moves
 * forward from the last page to the first.
 */
public class LoopViewPager extends ViewPager {
    private static final int TIMES = 100;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null)
                    listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null)
                    listener.onPageSelected(toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    recentre();
                }
                if (listener != null)
                    listener.onPageScrollStateChanged(state);
            }
        });
    }

    private int toReal(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        return count == 0 ? 0 : position % count;
    }

    private void recentre() {
        int count = adapter == null ? 0 : adapter.getCount();
        int position = super.getCurrentItem();
        if (count > 1 && (position < count || position >= (TIMES - 1) * count)) {
            super.setCurrentItem(TIMES / 2 * count + position % count, false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        recentre();
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(super.getCurrentItem() + item - getCurrentItem(), smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Hands each inner position to the real adapter as position % count, and passes the real
     * adapter's notifyDataSetChanged on to the pager.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            return count > 1 ? count * TIMES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, position % real.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, position % real.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }
    }
}
