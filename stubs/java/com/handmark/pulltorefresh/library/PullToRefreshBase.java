/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshBase: a vertical LinearLayout that
 * holds one scrolling view (made by the subclass) and moves the children the layout gives it into
 * that view. Dragging on past the top or past the bottom of the content pulls the content along;
 * released far enough, it calls OnRefreshListener.onRefresh once and stays pulled until
 * onRefreshComplete (a no-op when idle). No mode is set by the callers, so both ends pull.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener<T> listener;
    private float downX, downY;
    private boolean pulling;
    private float direction;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == refreshableView) continue;
            removeViewAt(i);
            ((ViewGroup) refreshableView).addView(child, 0, child.getLayoutParams());
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        if (!refreshing) return;
        refreshing = false;
        refreshableView.animate().translationY(0).setDuration(200);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) <= Math.abs(ev.getX() - downX)) break;
                if ((dy > touchSlop && !refreshableView.canScrollVertically(-1))
                        || (dy < -touchSlop && !refreshableView.canScrollVertically(1))) {
                    pulling = true;
                    direction = Math.signum(dy);
                    downY = ev.getY();
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) return super.onTouchEvent(ev);
        // the content follows the finger at half speed, only away from the end it was pulled at
        float dy = direction > 0 ? Math.max(0, ev.getY() - downY) : Math.min(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (listener != null && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= threshold) {
                    refreshing = true;
                    refreshableView.animate().translationY(direction * threshold / 2).setDuration(150);
                    listener.onRefresh(this);
                } else {
                    refreshableView.animate().translationY(0).setDuration(150);
                }
                return true;
        }
        return true;
    }
}
