/*
 * Adds no behaviour of its own: both constructors pass straight to KeyboardView, so it can be
 * named in layouts as its own view type.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class PasswordKeyboardView extends KeyboardView {

	public PasswordKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 继承自KeyboardView */
	public PasswordKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
