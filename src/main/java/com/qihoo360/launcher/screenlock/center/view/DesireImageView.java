/*
 * An ImageView that catches RuntimeExceptions from setting a bitmap background and from drawing,
 * prints the stack trace and drops the background or image, so the exception does not propagate to
 * the caller.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DesireImageView extends ImageView{
	/**
	 * @param context
	 */
	public DesireImageView(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public DesireImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DesireImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * @param bm bitmap
	 */
	public void setBitmapBackground(Bitmap bm){
		try {
			super.setBackgroundDrawable(new BitmapDrawable(bm));
		} catch (RuntimeException e) {
			e.printStackTrace();
			
			super.setBackgroundDrawable(null);
		}
	}
	
	
	/**
	 * If drawing throws, the image drawable is removed so that later draws do not repeat the same
	 * failure.
	 */
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (RuntimeException e) {
			e.printStackTrace();
			setImageDrawable(null);
		}
	}
	
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			e.printStackTrace();
			setImageDrawable(null);
		}
	}
}
