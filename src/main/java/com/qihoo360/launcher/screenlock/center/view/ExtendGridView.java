/*
 * A GridView that records the Y where each touch went down and, on release, the vertical distance
 * travelled, with idle false between DOWN and UP. It passes every event to GridView unchanged.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExtendGridView extends GridView {

	private float downY = 0;
	private float deltaY = 0;
	private boolean idle = true;

	public ExtendGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExtendGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				idle = false;
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				idle = true;
				deltaY = ev.getY() - downY;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
