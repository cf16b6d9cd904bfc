/*
 * An image button that is tied to a NumberPicker through setPicker and ends the picker's
 * continuous increment or decrement when a press is released. Touch or trackball events that end
 * with ACTION_UP or ACTION_CANCEL, and the release of the DPAD center or Enter key, call
 * stopPickerChange, which uses the button's view id to pick the direction. The event then goes on
 * to the normal ImageButton handling.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.qihoo360.launcher.screenlock.R;

class NumberPickerButton extends ImageButton
{

	/**
	 * Starts null and is set by setPicker, so setPicker must run before the first release event
	 * reaches stopPickerChange.
	 */
	private NumberPicker picker;

	public NumberPickerButton(Context context, AttributeSet attrs,
	        int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public NumberPickerButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NumberPickerButton(Context context)
	{
		super(context);
	}

	public void setPicker(NumberPicker picker)
	{
		this.picker = picker;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the end of a gesture matters here; the return value of the default handling is
		// passed through unchanged.
		onMotionEnd(event);
		return super.onTouchEvent(event);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onTrackballEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		// Handle the trackball motion
		onMotionEnd(event);
		return super.onTrackballEvent(event);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
		        || keyCode == KeyEvent.KEYCODE_ENTER)
		{
			stopPickerChange();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Stops the continuous change when the touch or trackball press ends.
	 */
	private void onMotionEnd(MotionEvent motionEvent)
	{
		if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
		        || motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			stopPickerChange();
		}
	}

	private void stopPickerChange()
	{
		// The id is compared with the two ids that NumberPicker looks up in its layout; a button
		// with any other id stops nothing.
		if (R.id.increment == getId())
		{
			picker.stopIncrementing();
		} else if (R.id.decrement == getId())
		{
			picker.stopDecrementing();
		}
	}
}
