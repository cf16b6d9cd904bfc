/*
 * Builds a plain vertical layout in code holding two buttons, one labelled for parsing and saving
 * a theme and one for going to the lock screen. Each button hands its click to a listener
 * constructed with this activity, and no layout resource is used.
 */
package com.qihoo360.launcher.screenlock.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.ParseSaveClickListener;
import unnamed.ToLockScreenClickListener;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout);
		
		Button parseSaveBtn = new Button(this);
		parseSaveBtn.setText("Parse&Save theme");
		parseSaveBtn.setOnClickListener(new ParseSaveClickListener(this));
		linearLayout.addView(parseSaveBtn);
		
		Button toLockScreenBtn = new Button(this);
		toLockScreenBtn.setText("To Lock Screen");
		toLockScreenBtn.setOnClickListener(new ToLockScreenClickListener(this));
		linearLayout.addView(toLockScreenBtn);
	}	
}
