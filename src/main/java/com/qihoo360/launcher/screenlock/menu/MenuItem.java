/*
 * A TextView used as a menu entry. setLabelAndIcon sets its text from a string resource and shows
 * a drawable resource above the text at its intrinsic size.
 */
package com.qihoo360.launcher.screenlock.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 菜单项  */
public class MenuItem extends TextView {

	public MenuItem(Context context) {
		super(context);
	}
	
	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MenuItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 添加lable、上面图片
	 * @param labelResId
	 * @param iconResId
	 */
	public void setLabelAndIcon(int labelResId, int iconResId) {
		setText(labelResId);
		setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
	}

}
