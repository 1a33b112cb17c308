/*
 * Makes a ListView report horizontal flings to an OnSlideListener while keeping normal list touch
 * handling. Each touch event goes to a GestureDetector first. onDown records the raw start point,
 * and onFling compares it with the release point to pick a direction. An event the detector
 * consumes is not passed on to the list.
 */
package com.app.widgets.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 实现左右滑动事件的ListView
 *
 */
public class SlideListView extends ListView implements GestureDetector.OnGestureListener{
	
	private GestureDetector gd = null;
	private float sx, sy;
	private float ex, ey;
	private OnSlideListener mOnSlideListener;
	
	
	public interface OnSlideListener{
		public void onLeftSlide();
		public void onRigthSlide();
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public SlideListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		gd = new GestureDetector(getContext(), this);
	}
	
	public OnSlideListener getmOnSlideListener() {
		return mOnSlideListener;
	}

	public void setmOnSlideListener(OnSlideListener mOnSlideListener) {
		this.mOnSlideListener = mOnSlideListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events the detector consumes skip the ListView's own handling; all others fall through
		// to normal scrolling and clicks.
		if (true == gd.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Raw screen coordinates are kept so the start point does not depend on the list's
		// position. Returning false leaves the down event for the list.
		sx = e.getRawX();
		sy = e.getRawY();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a fling ending on finger release is checked.
		if (MotionEvent.ACTION_UP == e2.getAction()) {
			ex = e2.getRawX();
			ey = e2.getRawY();
			// 水平位移超过垂直位移两倍才算左右滑动
			if(Math.abs(ex - sx) > (Math.abs(ey-sy)) *2){
				if(ex>sx){
					// true is returned only when a listener is set; without one the fling falls
					// through to false and the list handles the event.
					if(null != mOnSlideListener){
						mOnSlideListener.onLeftSlide();
						return true;
					}
				}else{
					if(null != mOnSlideListener){
						mOnSlideListener.onRigthSlide();
						return true;
					}
				}
				
			}
		}
		return false;
	}
	
}
