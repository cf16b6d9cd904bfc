package com.qihoo360.launcher.screenlock.center.settings;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import unnamed.AutoStepRunnable;
import unnamed.NumberFormatter;
import unnamed.NumberInputFilter;
import unnamed.NumberPickerClickListener;
import unnamed.NumberPickerEditorListener;
import unnamed.NumberPickerFocusListener;
import unnamed.NumberPickerLongClickListener;
import unnamed.PickerKeyListener;
import unnamed.TwoDigitFormatter;
import unnamed.ValueChangeListener;

/**
 * A view for selecting a number
 */
public class NumberPicker extends LinearLayout
{

	/**
	 * The default formatter.
	 */
	public static final NumberFormatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();

	/**
	 * Use a custom formatter in formating the number to show in the UI.
	 */
	private NumberFormatter mNumberFormatterListener;
	/**
	 * The callback functionality between the picker and its listener.
	 */
	private ValueChangeListener mListener;
	/**
	 * The maximum bound of the range of values shown by the number picker.
	 */
	private int mMaximum;

	/**
	 * Lower value of the range of numbers allowed for the picker
	 */
	private int mMinimum;
	/**
	 * The current value.
	 */
	private int mCurrent;

	/**
	 * The previous value, reported to the listener.
	 */
	private int mPrevious;

	/**
	 * The increment button.
	 */
	private NumberPickerButton mIncrementButton;

	/**
	 * The decrement button.
	 */
	private NumberPickerButton mDecrementButton;

	/**
	 * The text input field.
	 */
	private EditText mInputText;

	/**
	 * Used to know whether the user is currently changing the value by pressing
	 * and holding increment. User for long pressing.
	 */
	private boolean mIncrement;

	/**
	 * Used to know whether the user is currently changing the value by pressing
	 * and holding decrement. User for long pressing.
	 */
	private boolean mDecrement;

	/**
	 * Repeats the step while a button is held.
	 */
	private final Runnable mRunnable = new AutoStepRunnable(this);

	/**
	 * Handler used to repeat the step on long press.
	 */
	private Handler mHandler;

	/**
	 * Used to delay simulated long press in milliseconds.
	 */
	private long mLongPressDelay = 300;

	/**
	 * The strings to display for the values
	 */
	private String[] mDisplayedValues;

	/**
	 * The key listener used to filter digit input.
	 */
	private final InputFilter mInputFilter;

	/**
	 * The digit characters accepted by the input.
	 */
	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6',
	        '7', '8', '9' };

	// Accessors used by the picker's helper classes

	public static int getNumberFromText(NumberPicker picker, String valString)
	{
		return picker.getNumberFromText(valString);
	}

	/**
	 * These static accessors let the helper listener and runnable classes read and change the
	 * picker's private state. The two setters return the value they store, so a caller can assign
	 * and test it in one expression.
	 */
	public static void extractNumberFromInputView(NumberPicker picker, View v)
	{
		picker.extractNumberFromInputView(v);
	}

	public static boolean isIncrementing(NumberPicker picker)
	{
		return picker.mIncrement;
	}

	public static boolean setIncrementing(NumberPicker picker, boolean increment)
	{
		picker.mIncrement = increment;
		return increment;
	}

	public static int getCurrentValue(NumberPicker picker)
	{
		return picker.mCurrent;
	}

	public static boolean setDecrementing(NumberPicker picker, boolean decrement)
	{
		picker.mDecrement = decrement;
		return decrement;
	}

	public static long getLongPressDelay(NumberPicker picker)
	{
		return picker.mLongPressDelay;
	}

	public static Handler getPickerHandler(NumberPicker picker)
	{
		return picker.mHandler;
	}

	public static char[] getDigits()
	{
		return DIGITS;
	}

	public static boolean isDecrementing(NumberPicker picker)
	{
		return picker.mDecrement;
	}

	public static EditText getInputText(NumberPicker picker)
	{
		return picker.mInputText;
	}

	public static Runnable getRunnable(NumberPicker picker)
	{
		return picker.mRunnable;
	}

	public static String[] getDisplayedValues(NumberPicker picker)
	{
		return picker.mDisplayedValues;
	}

	public static InputFilter getInputFilter(NumberPicker picker)
	{
		return picker.mInputFilter;
	}

	public static int getMaximum(NumberPicker picker)
	{
		return picker.mMaximum;
	}

	public NumberPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) mContext
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate lay out for this view
		inflater.inflate(R.layout.number_picker, this, true);

		// Set up handler for long press operation
		mHandler = new Handler();

		// Initialize the listeners for the NumberPicker
		InputFilter digitNumberInputFilter = new NumberInputFilter(this, null);
		// Only digitNumberInputFilter is installed on the text field below. This second filter is
		// kept for the helpers, which reach it through getInputFilter.
		mInputFilter = new PickerKeyListener(this, null);

		// Set the NumberPicker's UI
		OnClickListener onClickListener = new NumberPickerClickListener(this);
		TextView.OnEditorActionListener onEditorActionListener = new NumberPickerEditorListener(this);
		OnLongClickListener onLongClickListener = new NumberPickerLongClickListener(this);
		OnFocusChangeListener onFocusChangeListener = new NumberPickerFocusListener(this);

		// Both buttons share one click listener and one long-click listener, so those listeners
		// must tell the buttons apart themselves. setPicker lets each button clear the matching
		// hold flag when its press ends.
		mIncrementButton = (NumberPickerButton) findViewById(R.id.increment);
		mIncrementButton.setOnClickListener(onClickListener);
		mIncrementButton.setOnLongClickListener(onLongClickListener);
		mIncrementButton.setPicker(this);

		mDecrementButton = (NumberPickerButton) findViewById(R.id.decrement);
		mDecrementButton.setOnClickListener(onClickListener);
		mDecrementButton.setOnLongClickListener(onLongClickListener);
		mDecrementButton.setPicker(this);

		mInputText = (EditText) findViewById(R.id.timepicker_input);
		mInputText.setOnFocusChangeListener(onFocusChangeListener);
		mInputText.setOnEditorActionListener(onEditorActionListener);
		mInputText.setFilters(new InputFilter[] { digitNumberInputFilter });
		// Number input is the default. setNumberRange switches to text input when display strings
		// are given.
		mInputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		// Make sure initial enable/disable value works
		if (!isEnabled())
		{
			// The buttons and the text field are disabled only through the overridden setEnabled.
			// A picker inflated as disabled has to pass that state down here, after all three
			// children have been found.
			setEnabled(false);
		}
	}

	public NumberPicker(Context context)
	{
		this(context, null);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		mIncrementButton.setEnabled(enabled);
		mDecrementButton.setEnabled(enabled);
		mInputText.setEnabled(enabled);
	}

	/**
	 * Set the callback that indicates the number value has been adjusted by the
	 * user.
	 *
	 * @param listener
	 *            The callback that indicates the number value has been adjusted
	 *            by the user.
	 */
	public void setOnNumberValueChagneListener(ValueChangeListener listener)
	{
		mListener = listener;
	}

	/**
	 * Sets the range of the NumberPicker's value range. And there is no display
	 * strings for the values in the range
	 */
	public void setNumberRange(int min, int max)
	{
		setNumberRange(min, max, null);
	}

	/**
	 * Sets the range of the NumberPicker's value range. And there is display
	 * strings for the values in the range
	 */
	public void setNumberRange(int min, int max, String[] displayedValues)
	{
		// No range check is done here. When displayedValues is given it needs at least max - min +
		// 1 entries, because updateInputText indexes it with mCurrent - mMinimum; for min 1 and
		// max 12 that is 12 strings. The value is reset to min without notifying the listener.
		mDisplayedValues = displayedValues;
		mMinimum = min;
		mMaximum = max;
		mCurrent = min;

		updateInputText();

		if (displayedValues != null)
		{
			// Allow text input for the displayed strings
			mInputText.setRawInputType(InputType.TYPE_CLASS_TEXT
			        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
	}

	/**
	 * Set the number picker's current value. A value outside the range is
	 * clamped and the listener is notified.
	 *
	 * @param current
	 */
	public void setCurrentPrimitive(int current)
	{
		// Only a clamped value is reported to the listener. An in-range value is set silently and
		// mPrevious is left as it was. For a range of 0 to 59, passing 75 stores 59 and reports
		// the old value and 59.
		boolean clamped = false;
		if (current > mMaximum)
		{
			Log.e("NumberPicker", "current:" + current + ">MAX:" + mMaximum
			        + ",set current to MAX");
			current = mMaximum;
			clamped = true;
		}

		if (current < mMinimum)
		{
			Log.e("NumberPicker", "current:" + current + "<MIN:" + mMinimum
			        + ",set current to MIN");
			current = mMinimum;
			clamped = true;
		}

		if (clamped)
		{
			mPrevious = mCurrent;
			mCurrent = current;
			notifyChange();
			updateInputText();
		} else
		{
			mCurrent = current;
			updateInputText();
		}
	}

	/**
	 * Formats a number for display
	 */
	private String formatNumber(int number)
	{
		return (mNumberFormatterListener == null) ? String.valueOf(number)
		        : mNumberFormatterListener.formatNumber(number);
	}

	/**
	 * Sets the current value, wrapping around at the range bounds, and
	 * notifies the listener.
	 *
	 * @param current
	 */
	public void setCurrentForScroll(int current)
	{
		// Any value past a bound jumps to the opposite bound rather than wrapping by the
		// overshoot. For a range of 1 to 12, both 13 and 20 become 1, and 0 becomes 12. The
		// listener is called even when the value did not change.
		if (current > mMaximum)
		{
			current = mMinimum;
		} else if (current < mMinimum)
		{
			current = mMaximum;
		}

		mPrevious = mCurrent;
		mCurrent = current;
		notifyChange();
		updateInputText();
	}

	/**
	 * Notifies the listener of the value change.
	 */
	private void notifyChange()
	{
		if (mListener != null)
		{
			mListener.onValueChanged(this, mPrevious, mCurrent);
		}
	}

	/**
	 * Update the InputText to display in NumberPicker
	 */
	private void updateInputText()
	{
		if (mDisplayedValues == null)
		{
			mInputText.setText(formatNumber(mCurrent));
		} else
		{
			mInputText.setText(mDisplayedValues[mCurrent - mMinimum]);
		}
		// Keeps the cursor after the text, so further typing appends to it.
		mInputText.setSelection(mInputText.getText().length());
	}

	/**
	 * Extracts the number from the text field.
	 */
	private void validateInputTextView(CharSequence text)
	{
		// Text that matches nothing yields mMinimum from getNumberFromText, which is in range, so
		// unreadable input sets the value to the minimum. A parsed number outside the range is
		// dropped and the field is reset to the current value.
		int current = getNumberFromText(text.toString());

		// In range
		if (current >= mMinimum && current <= mMaximum)
		{
			// The listener hears only real changes.
			if (mCurrent != current)
			{
				mPrevious = mCurrent;
				mCurrent = current;
				notifyChange();
			}
		}

		// Change InputTextView here
		updateInputText();
	}

	/**
	 * Extracts the number from the text on the view.
	 */
	private void extractNumberFromInputView(View v)
	{
		// v must be a TextView, or the cast fails.
		String text = String.valueOf(((TextView) v).getText());

		// Empty text restores the current value
		if ("".equals(text))
		{
			updateInputText();
		} else
		{
			validateInputTextView(text);
		}
	}

	/**
	 * Stop incrementing the number picker continuously
	 */
	public void stopIncrementing()
	{
		// Only clears the flag read through isIncrementing. Nothing is removed from mHandler here.
		mIncrement = false;
	}

	/**
	 * Stop decrementing the number picker continuously
	 */
	public void stopDecrementing()
	{
		// Only clears the flag read through isDecrementing. Nothing is removed from mHandler here.
		mDecrement = false;
	}

	/**
	 * Get the value of the displayed string at InputText digit number text
	 *
	 * @param valString
	 * @return the matching value, or the minimum if none can be found
	 */
	private int getNumberFromText(String valString)
	{
		if (mDisplayedValues != null)
		{
			// Matching is a case-insensitive prefix test and the first hit wins. With strings Jan
			// to Dec and minimum 1, "j" gives 1 and "fe" gives 2. Without a hit the text is parsed
			// as a number.
			for (int i = 0; i < mDisplayedValues.length; i++)
			{
				// Index of the value is its value index relative to
				// the minimum value
				valString = valString.toLowerCase();

				if (mDisplayedValues[i].toLowerCase().startsWith(valString))
				{
					return mMinimum + i;
				}
			}

			try
			{
				return Integer.parseInt(valString);
			}

			// Error in parsing string digits to int value
			catch (NumberFormatException e)
			{ /* Ignore */
			}
		} else
		{
			try
			{
				return Integer.parseInt(valString);
			}

			catch (NumberFormatException e)
			{ /* Ignore */
			}
		}

		// Text that is neither a display-string prefix nor an integer falls back to the minimum.
		return mMinimum;
	}

	/**
	 * Get the current value in the number picker.
	 *
	 * @return The current value.
	 */
	public int getCurrent()
	{
		return mCurrent;
	}
}
