/*
 * A ListView that records the vertical travel of each touch gesture so isScrollingUp can report a
 * finished upward swipe. It also catches IllegalStateException during layout and sets the adapter
 * again, up to three times.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ExtendListView extends ListView {

	private float lastTouchY = -1;
	private float deltaY = 0;
	private boolean idle = true;
	private int retryCount = 0;

	public ExtendListView(Context context) {
		super(context);
	}

	public ExtendListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExtendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//将按下(ACTION_DOWN)事件之前移动的ACTION_MOVE当成ACTION_DOWN进行处理
		if(lastTouchY < 0){
			idle = false;
			lastTouchY = ev.getY();
		}
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				idle = false;
				lastTouchY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				idle = true;
				// A negative deltaY means the finger moved up; for example, down at 800 and up at
				// 500 gives -300. Resetting lastTouchY to -1 makes the next event start a new
				// gesture.
				deltaY = ev.getY() - lastTouchY;
				lastTouchY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * True only after a gesture has ended with the finger higher than where it started.
	 */
	public boolean isScrollingUp() {
		return deltaY < 0 && idle;
	}
	
	/** 
	 * 布局出现IllegalStateException时重新设置adapter，最多重试3次
	 */
	@Override
	protected void layoutChildren() {
		try{
			super.layoutChildren();
		}catch(IllegalStateException e){
			e.printStackTrace();
			if(retryCount < 3){
				retryCount++;
				ListAdapter adapter = getAdapter();
				if(adapter instanceof HeaderViewListAdapter){
					final HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter)adapter;
					// ListView wraps the adapter in a HeaderViewListAdapter when it has headers or
					// footers, so the inner adapter is passed back to avoid wrapping it twice.
					setAdapter(headerViewListAdapter.getWrappedAdapter());
				} else {
					setAdapter(adapter);
				}
			}
		}
	}
}
