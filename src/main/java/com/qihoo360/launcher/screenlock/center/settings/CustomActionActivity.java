/*
 * Lets the user choose an action from a list, starting from the custom_action_parameter and
 * custom_action_value extras of the intent. Loading runs in two stages on worker threads.
 * ActionLoadThread fills items; handleMessage on the main thread then shows them on what 100 and
 * starts ExtraActionLoadThread. On what 101 the extra items are appended and the loading footer
 * removed. The loader and listener classes share this state through the static accessors, and the
 * loading, loaded and autoSelectFirst flags coordinate them.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import java.util.ArrayList;

import unnamed.CustomActionCloseListener;
import unnamed.CustomActionItemClickListener;
import unnamed.ActionLoadThread;
import unnamed.ExtraActionLoadThread;
import unnamed.CustomActionAdapter;
import unnamed.PageType;

public class CustomActionActivity extends Activity implements Handler.Callback {

	/**
	 * Array position is the action's index as returned by indexOfAction; "dial", for example, is
	 * 2.
	 */
	private static final String[] actionParameters = new String[] {
			"unlock",
			"themesetting",
			"dial",
	        "view_sms",
	        "launch_camera",
			"launch_browser",
			"toggle_flashlight",
			"publish_photo",
	        "publish_status"
	};

	private String parameter;

	private String value;

	private ListView listView;
	private LinearLayout loadingFooter;
	private CustomActionAdapter adapter;

	private ArrayList items;
	private ArrayList extraItems;

	/**
	 * Icon edge in pixels for 40 density-independent pixels: at density 1.5 this is 60, and the
	 * cast truncates, so 1.33 gives 53.
	 */
	private int iconSize;

	private boolean loading;
	private boolean loaded;
	private boolean autoSelectFirst;

	private Handler handler;

	// Accessors used by the listener and loader classes.
	public static ArrayList getItems(CustomActionActivity activity) {
		return activity.items;
	}

	public static ArrayList setItems(CustomActionActivity activity, ArrayList items) {
		activity.items = items;
		return items;
	}

	public static boolean setLoaded(CustomActionActivity activity, boolean loaded) {
		activity.loaded = loaded;
		return loaded;
	}

	public static String[] getActionParameters() {
		return actionParameters;
	}

	public static ArrayList setExtraItems(CustomActionActivity activity, ArrayList extraItems) {
		activity.extraItems = extraItems;
		return extraItems;
	}

	public static boolean isAutoSelectFirst(CustomActionActivity activity) {
		return activity.autoSelectFirst;
	}

	public static boolean setLoading(CustomActionActivity activity, boolean loading) {
		activity.loading = loading;
		return loading;
	}

	public static String getParameter(CustomActionActivity activity) {
		return activity.parameter;
	}

	public static boolean setAutoSelectFirst(CustomActionActivity activity, boolean autoSelectFirst) {
		activity.autoSelectFirst = autoSelectFirst;
		return autoSelectFirst;
	}

	public static String getValue(CustomActionActivity activity) {
		return activity.value;
	}

	public static int getIconSize(CustomActionActivity activity) {
		return activity.iconSize;
	}

	public static Handler getHandler(CustomActionActivity activity) {
		return activity.handler;
	}

	public static boolean isLoading(CustomActionActivity activity) {
		return activity.loading;
	}

	public static boolean isLoaded(CustomActionActivity activity) {
		return activity.loaded;
	}

	public static ArrayList getExtraItems(CustomActionActivity activity) {
		return activity.extraItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		parameter = intent.getStringExtra("custom_action_parameter");
		value = intent.getStringExtra("custom_action_value");

		loading = false;
		loaded = false;
		autoSelectFirst = false;

		setContentView(R.layout.custom_action_layout);

		ApplicationBar appBar = (ApplicationBar)findViewById(R.id.appliationbar_custom_action);
		appBar.configureMode(PageType.SETTING, getString(R.string.custom_action));
        appBar.setReturnListener(new CustomActionCloseListener(this));

		listView = (ListView)findViewById(R.id.ca_list);
		loadingFooter = (LinearLayout)getLayoutInflater().inflate(R.layout.list_item_loading, null);
		// The footer is added before setAdapter, which older ListView versions require, and stays
		// until the extra items arrive.
		listView.addFooterView(loadingFooter);
		adapter = new CustomActionAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		iconSize = (int)(40f * getResources().getDisplayMetrics().density);

		// Created on the main thread, so messages are handled there; it must exist before
		// loadItems, because the loader threads reach it through getHandler.
		handler = new Handler(this);

		loadItems();
		bindListeners();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new CustomActionItemClickListener(this));
	}

	private void loadItems() {
		new ActionLoadThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				if (items != null) {
					adapter.setItems(items);
					adapter.notifyDataSetChanged();

					if (autoSelectFirst) {
						// Footer views come after the items, so position 0 is the first loaded
						// action.
						listView.setItemChecked(0, true);
					}

					// Setting loaded lets the 101 message act; in this class it becomes true only
					// after items was found non-null, so the addAll below has a list to add to.
					loaded = true;

					new ExtraActionLoadThread(this).start();
				}
				break;
			case 101:
				// Acting only when loaded and then clearing it means a 101 before the base list,
				// or a repeated 101, is ignored.
				if (loaded) {
					loaded = false;

					if (loadingFooter != null) {
						// Guards against removing the footer when it is no longer attached.
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(loadingFooter);
						}
					}

					if (extraItems != null) {
						items.addAll(extraItems);
					}

					adapter.notifyDataSetChanged();
				}
				break;
		}

		// Returns true for every what, so unknown messages are also treated as handled.
		return true;
	}

	/**
	 * Linear search over actionParameters; returns -1 when the parameter is not listed, including
	 * when it is null, since equals(null) is false.
	 */
	public static int indexOfAction(String parameter) {
		int idx = -1;

		for (int i = 0, l = actionParameters.length; i < l; i++) {
			if (actionParameters[i].equals(parameter)) {
				idx = i;
				break;
			}
		}

		return idx;
	}

}
