/*
 * A LinearLayout that calls its Refreshable listener after a layout pass that changed its bounds
 * and left it at a width other than the last one reported.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.Refreshable;

public class TabIndicatorLayout extends LinearLayout {
	private Refreshable listener;
	private int lastWidth;

	public TabIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabIndicatorLayout(Context context) {
		super(context);
	}

	public void setOnWidthChangedListener(Refreshable listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed && getWidth() != lastWidth) {
			if (listener != null) {
				// lastWidth only moves when a listener is set, so a width change seen earlier is
				// still reported once a listener exists.
				lastWidth = getWidth();
				listener.refresh();
			}
		}
	}

}
