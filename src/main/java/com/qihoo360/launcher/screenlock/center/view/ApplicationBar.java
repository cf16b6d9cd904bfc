/*
 * A title bar that inflates its own layout, then switches its look per PageType. onFinishInflate
 * caches the title-row views. configureMode hides every title-row child and empties the button
 * row, then shows the needed title parts and appends the setting, delete and divider views, each
 * built once on first need and reused afterwards. Several public methods touch the delete button
 * or divider directly, so they need a prior configureMode with LOCAL_DETAIL or NETWORK_DETAIL.
 * releaseListeners detaches listeners and drops the stored context.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import unnamed.LockPreferences;
import unnamed.PageType;
import unnamed.SettingsClickListener;

public class ApplicationBar extends LinearLayout {

	private boolean inSearchMode = false;

	private LinearLayout titleLayout;
	private ImageButton returnButton;
	private ImageView appIcon;
	private TextView titleView;

	private EditText searchInput;
	private ImageButton searchButton;

	private LinearLayout buttonLayout;
	private RelativeLayout settingButtonLayout;	
	private ImageButton deleteButton;
	private ImageView divider;
	private ImageButton actionButton;

	private Context context;
	private ViewGroup.LayoutParams buttonLayoutParams;
	private OnClickListener pendingClickListener;

	/**
	 * Static accessor for the stored context field, used by outside listeners; it returns null
	 * after releaseListeners.
	 */
	public static Context getContext(ApplicationBar activity) {
		return activity.context;
	}
	
	public ApplicationBar(Context context) {
		this(context, null);
	}

	public ApplicationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.applicationbar_layout, this);
		// Shared by the setting and delete buttons: the width comes from the button-width
		// dimension and the height equals the bar height, both in pixels.
		buttonLayoutParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.application_bar_btn_width),
				getResources().getDimensionPixelOffset(R.dimen.application_bar_height));
	}

	@Override
	protected void onFinishInflate() {
		// The cached views exist only after inflation has finished, so configureMode and the
		// setters need this to have run.
		super.onFinishInflate();
		titleLayout = (LinearLayout) findViewById(R.id.application_bar_title_layout);
		buttonLayout = (LinearLayout) findViewById(R.id.applicationbar_btn_layout);

		returnButton = (ImageButton) findViewById(R.id.btn_applicationbar_return);
		appIcon = (ImageView) findViewById(R.id.ic_applicationbar_app);
		titleView = (TextView) findViewById(R.id.t_applicationbar_title);
	}

	public void releaseListeners() {
		// Clears the references held by this bar and removes click, focus and editor listeners
		// from any views that were built; views that were never created are skipped by the null
		// checks.
		context = null;
		buttonLayoutParams = null;
		pendingClickListener = null;
		returnButton.setOnClickListener(null);

		if (searchInput != null) {
			searchInput.setOnFocusChangeListener(null);
			searchInput.setOnEditorActionListener(null);
		}

		if (deleteButton != null) {
			deleteButton.setOnClickListener(null);
		}
		if (actionButton != null) {
			actionButton.setOnClickListener(null);
		}

		if(settingButtonLayout != null){
			settingButtonLayout.setOnClickListener(null);
		}

	}

	public void configureMode(PageType mode, String title) {
		// Must come first: the button views are reused, and a view that still has a parent cannot
		// be added again, so the row has to be emptied before the cases below append to it.
		resetLayouts();
		titleView.setText(title);

		switch (mode) {
		case MAIN_TAB:
			appIcon.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			addSettingButton();
			break;
		case SEARCH_RESULT:
			returnButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			addSettingButton();
		    break;
		case CHANNEL_TAB:
			returnButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			addSettingButton();
			break;
		case LOCAL_DETAIL:
			returnButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			addDeleteButton();
			addDivider();
			addSettingButton();
			break;
		// Builds the delete button and divider but hides them, so setModeVisibility(LOCAL_DETAIL)
		// can later show them without rebuilding the row.
		case NETWORK_DETAIL:
			returnButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			addDeleteButton();	
			addDivider();
			addSettingButton();
			divider.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			break;

		case THEME_PULL:
			returnButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			break;

		case GUIDE_PAGE:
			appIcon.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			break;

		case SETTING:
			returnButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			break;

		default:
		    break;
		}
	}

	/**
	 * Precondition: divider and deleteButton must already exist, which only a LOCAL_DETAIL or
	 * NETWORK_DETAIL configureMode guarantees.
	 */
	public void setModeVisibility(PageType mode) {
		switch (mode) {
		case LOCAL_DETAIL:
			divider.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			break;
		case NETWORK_DETAIL:
			divider.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			break;
		default:
			break;

		}
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * A null listener is ignored, so this method cannot clear the listener; releaseListeners does
	 * that.
	 */
	public void setReturnListener(OnClickListener listener) {
		if (listener != null) {
			returnButton.setOnClickListener(listener);
		}
	}

	/**
	 * Needs deleteButton to exist, under the same precondition as setModeVisibility.
	 */
	public void setDeleteListener(OnClickListener listener) {
		if (listener != null) {
			deleteButton.setOnClickListener(listener);
		}
	}

	public void setDeleteEnabled(boolean isEnabled) {
		deleteButton.setEnabled(isEnabled);
	}

	private void resetLayouts() {

		int childCount = titleLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			titleLayout.getChildAt(i).setVisibility(View.GONE);
		}

		int buttonCount = buttonLayout.getChildCount();

		if (buttonCount != 0) {
			buttonLayout.removeAllViews();
		}
	}

	/**
	 * Acts only when the search flag is set and the search button exists; otherwise it does
	 * nothing.
	 */
	public void exitSearchMode() {
		if (inSearchMode && searchButton != null) {

			inSearchMode = false;
			searchInput.setVisibility(View.GONE);
			returnButton.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			settingButtonLayout.setVisibility(View.VISIBLE);

			clearFocus();
		}
	}

	public boolean isInSearchMode() {
		return inSearchMode;
	}

	private void addSettingButton() {
		if (settingButtonLayout == null) {			

			// Inflated with no parent, so its layout params are set explicitly from
			// buttonLayoutParams; the listener is attached once here and kept across mode changes.
			settingButtonLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.btn_applicationbar_setting,null);
			settingButtonLayout.setLayoutParams(buttonLayoutParams);	
            
			settingButtonLayout.setOnClickListener(new SettingsClickListener(this));	
		}
		
		// The new-item indicator is refreshed each time the button is added.
		updateSettingNewIndicator();
		
		buttonLayout.addView(settingButtonLayout);
		settingButtonLayout.setVisibility(View.VISIBLE);
	}	

	/**
	 * Does nothing before the setting button exists; after that, the indicator is shown exactly
	 * when LockPreferences.isAnyCoreOn returns true.
	 */
	public void updateSettingNewIndicator() {
		if(settingButtonLayout != null){
			View indicator = settingButtonLayout.findViewById(R.id.ic_setting_new);
			
		    boolean coreOn = LockPreferences.isAnyCoreOn(context);
			
			indicator.setVisibility(coreOn ? View.VISIBLE : View.GONE);
		}
	}
	private void addDeleteButton() {
		if (deleteButton == null) {
			deleteButton = new ImageButton(context);
			deleteButton.setLayoutParams(buttonLayoutParams);
			deleteButton.setBackgroundResource(R.drawable.btn_application_bar_bg);
			deleteButton.setImageResource(R.drawable.btn_application_bar_delete);
		}
		buttonLayout.addView(deleteButton);
		deleteButton.setVisibility(View.VISIBLE);
	}

	private void addDivider() {
		if (divider == null) {
			divider = new ImageView(context);
			// The divider size is in raw pixels, 2 wide by 21 high, and is not taken from
			// dimension resources.
			LayoutParams dividerParams = new LayoutParams(2, 21);
			divider.setLayoutParams(dividerParams);
			divider.setBackgroundResource(R.drawable.divide_application_bar);
		}

		buttonLayout.addView(divider); 
		divider.setVisibility(View.VISIBLE);
	}

}
