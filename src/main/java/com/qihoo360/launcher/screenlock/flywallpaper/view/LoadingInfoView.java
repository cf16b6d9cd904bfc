/*
 * Error panel that inflates the errorview layout into itself and forwards clicks on its refresh
 * control to a RetryCallback.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.launcher.screenlock.R;

import unnamed.RetryCallback;

public class LoadingInfoView extends LinearLayout implements View.OnClickListener {

	/**
	 * Field initializers run before the constructor body, so the inflater is ready when inflate is
	 * called there.
	 */
	private LayoutInflater inflater = LayoutInflater.from(getContext());
	private View refreshButton;
	
	/**
	 * Receives onRetry on each click. While it is null, clicks do nothing.
	 */
	private RetryCallback rc;
	

	public LoadingInfoView(Context context) {
		this(context, null);
	}

	public LoadingInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this as the root makes the layout's views children of this LinearLayout,
		// so findViewById below finds the refresh control among them.
		inflater.inflate(R.layout.errorview, this);
		refreshButton = findViewById(R.id.refeshview);
		refreshButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (rc != null) {
			rc.onRetry();
		}
	}
}
