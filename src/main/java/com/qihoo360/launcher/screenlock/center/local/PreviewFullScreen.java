/*
 * Shows a full-screen, title-less gallery of the string entries passed in the launching intent's
 * "json" list, opening at its "pos" index. Selection, click and (for a single entry) touch events
 * go to listener objects given this activity, which read and set the current index through the
 * static getPosition/setPosition pair. On pause the tags on the visible preview images are
 * gathered into a map for RRLSApplication.applyConfig, the same map goes to initConfig on stop,
 * and back returns the last index to the caller.
 */
package com.qihoo360.launcher.screenlock.center.local;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.view.ExtendGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DebugLog;
import unnamed.PreviewItemClickListener;
import unnamed.PreviewSelectListener;
import unnamed.PreviewTouchListener;
import unnamed.StringListAdapter;
import unnamed.ThemeImageAdapter;
import unnamed.ThemePreviewItem;

public class PreviewFullScreen extends Activity {
	private ExtendGallery gallery;
	private StringListAdapter adapter;
	/**
	 * Index sent back in the "pos" extra. Within this class only setPosition writes it, so it
	 * stays 0 until a listener calls that.
	 */
	private int position = 0;
	private int startPage = 1;
	private Map pendingTags = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls have to stay
		// ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.previewfullscreen);
        
        gallery = (ExtendGallery) this.findViewById(R.id.previewGallery);
        
        adapter = new StringListAdapter(this, new ThemeImageAdapter());
        gallery.setAdapter(adapter);
        
        Intent data = getIntent();
        ArrayList<String> jsonString = data.getStringArrayListExtra("json");
		
        adapter.setItems(jsonString);
        
		// Falls back to the first item when the intent carries no "pos" extra.
		int startPos = data.getIntExtra("pos", 0);
		gallery.setSelection(startPos);
		
		gallery.setOnItemSelectedListener(new PreviewSelectListener(this));
		gallery.setOnItemClickListener(new PreviewItemClickListener(this));
        // The touch listener is attached only when the list holds exactly one entry; with two or
        // more, only the selection and click listeners apply.
        if (adapter.getCount() == 1) {
            gallery.setOnTouchListener(new PreviewTouchListener(this));
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Makes the gallery rebind its views, which refills the image drawables that onStop
		// cleared.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pendingTags = new HashMap();
		// Only child views currently attached to the gallery are visited, not every adapter item.
		// Null or blank-after-trim tags are skipped, and a tag seen twice yields one key, since
		// each key maps to 1.
		for (int i = 0, count = gallery.getChildCount(); i < count; i++) {
			ThemePreviewItem item = (ThemePreviewItem) gallery.getChildAt(i).getTag();
			String tag = (String) item.preview.getTag();
			if (tag != null && tag.trim().length() != 0) {
				pendingTags.put(tag, 1);
				// Clearing the tag keeps a later pause from collecting it again unless it is set
				// anew.
				item.preview.setTag(null);
			}
		}
		RRLSApplication.applyConfig(pendingTags);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		for (int i = 0, count = gallery.getChildCount(); i < count; i++) {
			ThemePreviewItem item = (ThemePreviewItem) gallery.getChildAt(i).getTag();
			item.preview.setImageDrawable(null);			
		}
		RRLSApplication.initConfig(pendingTags);
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("pos", position);
		// Result code 2 with the "pos" extra lets the caller return to the item last shown.
		setResult(2, i);
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		for (int i = 0, count = gallery.getChildCount(); i < count; i++) {
			unbindDrawables(gallery.getChildAt(i));
		}
		
		adapter.release();
	}
	
	/**
	 * Walks the view tree depth first, detaching background and image drawable callbacks and then
	 * emptying each ViewGroup. AdapterView subclasses throw UnsupportedOperationException from
	 * removeAllViews; it is caught and logged so the walk continues.
	 */
	private void unbindDrawables(View v) {
		if (v.getBackground() != null) {
			DebugLog.debug("full preview", "setCallback null: "+v.toString());
			v.getBackground().setCallback(null);
		}
		if (v instanceof ImageView) {
			Drawable d = ((ImageView) v).getDrawable();
			if (d != null)	d.setCallback(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				DebugLog.debug("full preview", "unbindDrawables viewGroup: "+v.toString());
				unbindDrawables(((ViewGroup) v).getChildAt(i));
			}
			DebugLog.debug("full preview", "unbindDrawables view: "+v.toString());
			try {
				((ViewGroup) v).removeAllViews();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
	}

	public static int setPosition(PreviewFullScreen act, int i) {
		return act.position = i;
	}
	public static int getPosition(PreviewFullScreen act) {
		return act.position;
	}
}
