/*
 * A GridView for the lock-screen menu that sizes both itself and its PopupWindow to show every
 * row. After the normal measure, it measures the adapter's first item without constraints and
 * builds the total height from the row count, spacing and padding. setPopupWindow must be called
 * before the first measure, or onMeasure throws. Detaching dismisses the popup if it is showing.
 */
package com.qihoo360.launcher.screenlock.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * 锁屏菜单表格
 */
public class MenuGridView extends GridView {
	/**
	 * Cached from setNumColumns and used as a divisor in onMeasure, so it must be nonzero before
	 * items are measured.
	 */
	private int numColumns;
	/** 上下间距 */
	private int verticalSpacing;
	/** 菜单弹出框 */
	private PopupWindow popupWindow;
	private View measureView;

	public MenuGridView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}

	public MenuGridView(Context context) {
		this(context, null);
	}
	public MenuGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 调整显示高度大小
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (popupWindow == null) {
			throw new IllegalStateException("popupWindow is not initialized.");
		}
		
		// With no adapter or no items, the height from the GridView's own measure stands and the
		// popup is left alone.
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			// measureView is passed as the convert view so the adapter can reuse it on later
			// measures.
			View counter = adapter.getView(0, measureView, this); 
			if (counter != measureView) {
				measureView = counter;
			}
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams)counter.getLayoutParams();
			if (lp == null) {
				lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT, 
						0);
				counter.setLayoutParams(lp);
			}
			// An unspecified spec lets the first item report its natural size in both directions.
			int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			counter.measure(getChildMeasureSpec(width, 0, lp.width), 
					getChildMeasureSpec(width, 0, lp.height));
			int rowHeight = counter.getMeasuredHeight();
			// The row count uses ceiling division: 7 items in 3 columns give 6/3+1 = 3 rows.
			int rows = (adapter.getCount() - 1) / numColumns + 1;
			// For example, 3 rows of 100 px with 10 px spacing and no padding give 320, and the
			// popup gets the same height.
			int height = getPaddingTop() + getPaddingBottom() + rows * rowHeight + (rows - 1) * verticalSpacing;
			popupWindow.setHeight(height);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
    public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
    }
	
	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
		this.verticalSpacing = verticalSpacing;
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
}
