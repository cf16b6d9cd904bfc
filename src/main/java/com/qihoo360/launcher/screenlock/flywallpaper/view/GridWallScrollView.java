/*
 * ScrollView that hosts a GridWall and tracks when scrolling slows to a stop. On each finger lift
 * or cancel, it posts a delayed message to its ScrollHandler. The static accessors expose its
 * private scroll state, listeners and the isWillStop speed test to code outside the class.
 * isWillStop compares the current position and time with the values saved on its previous call, so
 * it yields a speed only when called repeatedly. GridWall registers itself as the grid listener
 * through setScrollView.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.OnDataChangedListener;
import unnamed.ScrollHandler;
import unnamed.ScrollListener;

public class GridWallScrollView extends ScrollView {
	
	public GridWall gridWall;
	
	private int screenHeight = 0;
	
	private int lastScrollY = 0;
	private float density = 1.0f;
	
	private boolean scrollEnabled = true;
	private OnDataChangedListener scrollListener = null;
	private ScrollListener gridListener = null;
	
	// 上次计算滚动速度的时间
	private long lastScrollTime=0;  
	
	private Handler scrollHandler = new ScrollHandler(this);

	public static int getScreenHeight(GridWallScrollView view) {
		return view.screenHeight;
	}

	/**
	 * Returns the value it stored, like the other static setter, so a caller can assign and use it
	 * in one expression.
	 */
	public static int setLastScrollY(GridWallScrollView view, int lastScrollY) {
		view.lastScrollY = lastScrollY;
		return lastScrollY;
	}

	public static boolean setScrollEnabled(GridWallScrollView view, boolean scrollEnabled) {
		view.scrollEnabled = scrollEnabled;
		return scrollEnabled;
	}

	public static boolean isScrollEnabled(GridWallScrollView view) {
		return view.scrollEnabled;
	}

	public static OnDataChangedListener getScrollListener(GridWallScrollView view) {
		return view.scrollListener;
	}

	public static int getLastScrollY(GridWallScrollView view) {
		return view.lastScrollY;
	}

	/**
	 * Gives outside code access to the private speed test. Each call also moves the saved time and
	 * position forward.
	 */
	public static boolean isWillStop(GridWallScrollView view) {
		return view.isWillStop();
	}

	public static ScrollListener getGridListener(GridWallScrollView view) {
		return view.gridListener;
	}
	
	public GridWallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		screenHeight = dm.heightPixels;
		// Density converts pixel distances into dp in isWillStop.
		density = dm.density;
	}
	
	/*
	 * 判断滚动速度是否即将停止
	 */
	private boolean isWillStop()
	{
        boolean willStop=false;  
        
        long nowTime=System.currentTimeMillis();
        long deltaTime=nowTime- lastScrollTime;
        // The saved time and, below, the saved position are updated on every call, so the speed
        // covers only the interval since the previous call or the last setLastScrollY.
        lastScrollTime=nowTime;
        
        int nowY = getScrollY();
        // Distance in dp, truncated toward zero by the int cast.
        int scrollDistance = (int) ((nowY - lastScrollY) / density);
        
        lastScrollY = nowY;
        // Intervals of 5 ms or less give no verdict and return false, but the saved time and
        // position have already been reset.
        if(deltaTime>5){  
            int nowVelocity=(int)(scrollDistance*1000/deltaTime);  
            Log.v("GridWallScrollView", " isWillStop scrollDistance:" + scrollDistance + " nowVelocity:" + nowVelocity);
            // Example: 6 dp over 500 ms gives 12 dp/s, which is under 20, so it reports stopping.
            // A distance of zero never counts.
            if (scrollDistance != 0 && Math.abs(nowVelocity) < 20) {
                willStop = true;  
            }  
        }  
        return willStop;  
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The event itself is still passed to ScrollView below, so dragging and flinging
				// behave as usual.
				scrollHandler.sendEmptyMessageDelayed(0,200);// 抬起后延迟200ms发送消息
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void setGridWall(GridWall gridWall){
		this.gridWall = gridWall;
	}

	/**
	 * Writes the same flag as the static setter of the same name.
	 */
	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}
	
	public boolean getScrollEnabled() {
		return scrollEnabled;
	}
	
	public void setScrollListener(OnDataChangedListener listener) {
		scrollListener = listener;
	}
	
	public void setGridListener(ScrollListener listener) {
		gridListener = listener;
	}

}
