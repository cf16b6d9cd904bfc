/*
 * Base screen for previewing one lock screen theme at a time; subclasses supply the action
 * adapter, content setup, refresh, display and apply logic. onCreate reads a bundle from the
 * launching intent and picks a ThemeDataCursor by its data resource name. updatePreview then turns
 * the cursor item at a position into a title and a showItem call. A lower thumbnail strip is
 * rebuilt in pages of four items, and an upper image gallery with dot indicators is filled through
 * setDataList. onPause, onStop and onDestroy release image tags, drawables and listeners step by
 * step, and checkLockModeAndStart reads a theme archive to decide whether a lock password must be
 * set before the theme is applied.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.center.CenterPreviewActivity;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;
import com.qihoo360.launcher.screenlock.policy.MyGalleryView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import unnamed.AppSettings;
import unnamed.AsyncImageLoader;
import unnamed.PreviewReturnClickListener;
import unnamed.DataChangeListener;
import unnamed.DebugLog;
import unnamed.ActionDispatcher;
import unnamed.GalleryItemHolder;
import unnamed.ImageLoadRequest;
import unnamed.LockerFiles;
import unnamed.PageType;
import unnamed.PagedDataLoader;
import unnamed.PreviewActionClickListener;
import unnamed.PreviewApplyClickListener;
import unnamed.PreviewGalleryItemClickListener;
import unnamed.PreviewPageCountListener;
import unnamed.PreviewProgressView;
import unnamed.PreviewSetClickListener;
import unnamed.PreviewSlideListener;
import unnamed.PreviewSpinnerSelectListener;
import unnamed.PreviewThumbnailGrid;
import unnamed.ScreenLockPasswordUtils;
import unnamed.SlideListener;
import unnamed.StatManager;
import unnamed.StreamUtils;
import unnamed.ThemeDataCursor;
import unnamed.ThemeDataIteratorFactory;
import unnamed.ThemePreviewAdapter;

public abstract class BasePreviewActivity extends Activity {
	/**
	 * Intent extra key for the bundle holding the data resource name and the starting icon
	 * position; without it onCreate finishes at once.
	 */
	private static final String SP_BUNDLE_BASE_KEY = "base_information_for_preview";
	private static final String SP_KEY_POSITION = "pos";
	/**
	 * Compared with "local_theme_data" in reuseItemView to decide whether reused thumbnail pages
	 * have their images cleared.
	 */
	public String dataResource;//判断视图类型（在线或者本地）
	public ThemeDataCursor dataIterator;//数据集提供者
	public PreviewProgressView progressController;
	/**
	 * Set by checkLockModeAndStart to the theme item before any lock chooser is launched.
	 */
	protected Object pendingData;
	
	public Button leftButton;
	protected Button middleButton, rightButton;
	protected RatingBar ratingBar;
	private ApplicationBar appBar;
	private ExtendGallery gallery;
	private MyGalleryView themeGallery;
	private LinearLayout buttonLayout, sizeLayout;
	private TextView sizeCountView;
	private View sizeDivider,leftMiddleDivider,middleRightDivider;
	/**
	 * Index into the upper gallery, used for setSelection and dot selection; separate from
	 * currentPosition, which indexes the theme cursor.
	 */
	private int position = 0;//当前选中的图片的位置
	/**
	 * Data id of the cursor; the value "0" means there is no paged loader to subscribe to.
	 */
	private String dataMode;
	private View detailView;
	private int dotCount = 1;
	private ImageView dotView;
	private ImageView[] dotViews;
	private int selectedDot;
	private ThemePreviewAdapter adapter;
	/**
	 * Last list passed to setDataList; compared with equals so that an equal list only triggers
	 * notifyDataSetChanged.
	 */
	private ArrayList dataList;
	private ImageLoadRequest helper;
	private PagedDataLoader dataSource;
	
	/**
	 * currentPosition is the cursor index last shown by updatePreview, currentPage is its
	 * four-item page, and navigationState is 0 on the first page and 1 otherwise.
	 */
	public int currentPosition,currentPage,navigationState;
	/**
	 * While true, setMiddleEnabled keeps the middle button disabled whatever value it is given.
	 */
	public boolean isFirstItem = true;
	/**
	 * Number of four-item thumbnail pages, recomputed by updateGallery.
	 */
	public int pageCount = 0;
	
	/**
	 * 暂停时记录的图片标签
	 */
	private Map cachedTags = null;
	
	/**
	 * Registered on the paged data loader in loadData and dropped in onDestroy.
	 */
	private DataChangeListener dataListener = new PreviewPageCountListener(this);
	SlideListener galleryListener = new PreviewSlideListener(this);
	
	/**
	 * Static accessors give code outside this class access to private fields and methods; each
	 * setter returns the value it stored.
	 */
	public static int setPosition(BasePreviewActivity activity, int position) {
		activity.position = position;
		return position;
	}
	
	public static View setDetailView(BasePreviewActivity activity, View view) {
		activity.detailView = view;
		return view;
	}
	
	/**
	 * Lets other classes obtain a thumbnail page view, recycled or newly inflated, through
	 * reuseItemView.
	 */
	public static View obtainItemView(BasePreviewActivity activity, View convertView, int position, ThemeDataCursor datas) {
		return activity.reuseItemView(convertView, position, datas);
	}
	
	public static PagedDataLoader getDataSource(BasePreviewActivity activity) {
		return activity.dataSource;
	}
	
	public static int getPosition(BasePreviewActivity activity) {
		return activity.position;
	}
	
	public static void updateDotIndicator(BasePreviewActivity activity, int index) {
		activity.selectDot(index);
	}
	
	public static ImageLoadRequest getHelper(BasePreviewActivity activity) {
		return activity.helper;
	}
	
	public static View getDetailView(BasePreviewActivity activity) {
		return activity.detailView;
	}
	
	public static Map getCachedTags(BasePreviewActivity activity) {
		return activity.cachedTags;
	}
	
	//set了position后刷新数据
	public void updatePreview(int position) {
		Log.i("PreviewTrace","in updatePreview the position is" + position);
		// A null result means the cursor has no item at this position.
		JSONObject json = dataIterator.getItemAt(position);		
		if(json == null) {			
			// A null item at position 7 makes the call repeat with 0; a null at 0 finishes the
			// activity, so the recursion stops after one retry.
			if (position == 0) {
				finish();	
			} else {
				updatePreview(0);
			}
		} else {
			// The index is recorded before showItem so that onResume can redisplay the same item.
			this.currentPosition = position;
			dataIterator.setPosition(position);
			
			try {
				setTitle(json.getString("name"));
				// Only the Center subclass reports browse statistics, using the item name.
				if (this instanceof CenterPreviewActivity) {
					StatManager.reportThemeBrowse(json.getString("name"));
				}
				showItem(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the gallery position and copies the base bundle, so a recreated activity can have
		// it put back in onRestoreInstanceState.
		outState.putInt(SP_KEY_POSITION, position);
		Bundle args = getIntent().getBundleExtra(SP_BUNDLE_BASE_KEY);
		if (args != null) {
			outState.putBundle(SP_BUNDLE_BASE_KEY, args);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// If the recreated intent lost the base bundle, the saved copy is put back on the intent;
		// with no copy either, the screen finishes.
		if (getIntent().getBundleExtra(SP_BUNDLE_BASE_KEY) == null) {
			Bundle args = savedInstanceState.getBundle(SP_BUNDLE_BASE_KEY);
			if (args != null) {
				setIntent(getIntent().putExtra(SP_BUNDLE_BASE_KEY, args));
			} else {
				finish();
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // All content comes from this bundle, so there is nothing to show without it.
        Bundle args = getIntent().getBundleExtra(SP_BUNDLE_BASE_KEY);
		if (args == null) {
			finish();
			return;
		}
        //暂时都用含有评分的
		setContentView(R.layout.preview_layout);
		setContentView(R.layout.preview_layout_with_score);
		ratingBar = (RatingBar)findViewById(R.id.rating_bar);
    	
    	helper = new ImageLoadRequest(this);
		// initViews must run first: loadData uses themeGallery, setTitle writes to appBar, and
		// bindListeners attaches to the buttons that initViews finds.
		initViews();
		setupContent();
		bindListeners();
		// loadData may finish the activity when no cursor is found; updateGallery then returns
		// early on the null cursor.
		loadData();
		
		themeGallery.setSlideListener(galleryListener);
		updateGallery();
	
        // The saved gallery position is restored only after loading; loadData itself positions the
        // cursor from the bundle's icon position.
        if (savedInstanceState != null) {
        	position = savedInstanceState.getInt(SP_KEY_POSITION);
        }
	}
	
	/**
	 * 动态生成缩略图指示点
	 */
	private void initDots() {
		// One dot per adapter item; the dot row is rebuilt from scratch each time.
		dotCount = adapter.getCount();
		int dotGap = getResources().getDimensionPixelOffset(R.dimen.banner_switcher_padding);
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.dot_linearlayout);
		dotViews = new ImageView[dotCount];
		
		// When the layout has no dot row, dotViews stays an array of nulls, and selectDot checks
		// for that.
		if (linearLayout != null) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.banner_item_padding_large));
			
			linearLayout.removeAllViews();
			
			for (int i = 0; i < dotCount; i++) {
				dotView = new ImageView(this);
				dotView.setLayoutParams(layoutParams);
				dotView.setImageDrawable(getResources().getDrawable(R.drawable.dot));
				dotView.setPadding(dotGap, 0, dotGap, 0);
				dotViews[i] = dotView;
				linearLayout.addView(dotViews[i]);
			}
			
			// 取消默认dots touch事件
			for (int i = 0; i < dotCount; i++) {
				// Re-reads each dot from the layout so the array matches the child order; the tag
				// stores the dot index.
				dotViews[i] = (ImageView)linearLayout.getChildAt(i);
				dotViews[i].setEnabled(true//设为灰
						);
				dotViews[i].setOnClickListener(null);
				dotViews[i].setTag(i);
			}
			
			// After every rebuild the first dot is the selected one, whatever the gallery
			// selection is.
			selectedDot = 0;
			dotViews[selectedDot].setEnabled(false);//设为白
		}
	}
	
	/**
	 * 切换缩略图指示点
	 */
	private void selectDot(int index) {
		// Out-of-range indexes are ignored: index 3 with dotCount 3 returns here, since the valid
		// indexes are 0 to 2.
		if (index < 0 || index > dotCount - 1) {
			return;
		}
		// States are swapped only when the selection changes and both dots exist; selecting the
		// current dot again does nothing.
		if (selectedDot != index && dotViews != null && dotViews[index] != null && dotViews[selectedDot] != null) {
			dotViews[index].setEnabled(false);//设为白
			dotViews[selectedDot].setEnabled(true);//设为灰
			selectedDot = index;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// dataIterator is null when loadData found no cursor for the data resource.
		if(dataIterator == null) {//传进来的数据为空
			finish();
			return;
		}
		appBar.updateSettingNewIndicator();
		// Rebinding the adapter makes the gallery rebuild its item views after onPause cleared
		// their image tags and onStop cleared their drawables.
		gallery.setAdapter(adapter);
		
		// The subclass refresh runs before the item and the thumbnail pages are redrawn from
		// currentPosition.
		refreshContent();
		updatePreview(currentPosition);
		// Rebuilds the thumbnail pages that onStop removed.
		updateGallery();
	}

	@Override
	public void onPause() {
		super.onPause();
		// A fresh map on each pause collects the non-blank image tags, each mapped to 1, and is
		// handed to RRLSApplication here and again in onStop.
		cachedTags = new HashMap();//暂存的Map
		int childCount = gallery.getChildCount();
		for (int i = 0; i < childCount; i++) {			
			View child = gallery.getChildAt(i);
			Object obj = child.getTag();
			
			// Only gallery children holding a GalleryItemHolder with a non-blank image tag are
			// recorded, and that tag is then cleared on the view.
			if (obj != null && obj instanceof GalleryItemHolder) {
				GalleryItemHolder holder = (GalleryItemHolder) obj;
				String tag = (String)holder.imageView.getTag();

				if (tag != null && tag.trim().length() != 0) {
					cachedTags.put(tag, 1);
					holder.imageView.setTag(null);
				}
			}
		}
		
		childCount = themeGallery.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			View child = themeGallery.getChildAt(i);
			Object childTag = child.getTag();
			if (childTag != null) {
				// Every thumbnail page view gets a PreviewThumbnailGrid tag in createItemView or
				// reuseItemView, and this cast relies on that.
				PreviewThumbnailGrid holder = (PreviewThumbnailGrid) childTag;
				PreviewThumbnailGrid.clearTagsOf(holder);
			}
		}
		RRLSApplication.applyConfig(cachedTags);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drops the gallery image drawables and all thumbnail pages while the screen is hidden;
		// onResume rebuilds both.
		int childCount = gallery.getChildCount();
		for (int i = 0; i < childCount; i++) {			
			View child = gallery.getChildAt(i);
			Object obj = child.getTag();
			if (obj != null && obj instanceof GalleryItemHolder) {
				// SUPPRESS CHECKSTYLE
				((GalleryItemHolder) obj).imageView.setImageDrawable(null);
			}
		}
		themeGallery.removeAllViews();
		// Uses the map filled in the preceding onPause.
		RRLSApplication.initConfig(cachedTags);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Callbacks and listeners are detached so that no loader or gallery event reaches the
		// destroyed activity.
		if (dataSource != null) {
			dataSource.setRefreshCallback(null);
		}
		
		if (dataList!=null) {
			dataList.clear();
			dataList  = null;
		}
		
		if (appBar != null) {
			appBar.releaseListeners();//把listener都置空
		}
		
		if (themeGallery != null) {
			themeGallery.setSlideListener(null);
			themeGallery.clearCache();
		}
		
		galleryListener = null;
		dataListener = null;
		
		if (gallery != null) {
			gallery.setOnItemClickListener(null);
			gallery.setOnItemSelectedListener(null);
			leftButton.setOnClickListener(null);
			middleButton.setOnClickListener(null);
			
			View content = findViewById(R.id.previewMainLayout);
			// Recursively detaches drawable callbacks and empties the view groups below the root
			// layout.
			unbindDrawables(content);
		}
		RRLSApplication.startWorkerThread();
	}
	
	protected void initViews() {
		
		// 标题
		appBar = (ApplicationBar) findViewById(R.id.appliationbar_detail);
		// Starts the bar in network detail mode; setLocalDetail can switch its visible mode later.
		appBar.configureMode(PageType.NETWORK_DETAIL, "");
		
		// 图片
		gallery = (ExtendGallery) findViewById(R.id.previewGallery);
		// 进度条控制器
		progressController = new PreviewProgressView(this, findViewById(R.id.previewProgressBarContainer));
		
		// 功能按钮
		buttonLayout = (LinearLayout) findViewById(R.id.preview_btn_layout);
		sizeLayout = (LinearLayout) findViewById(R.id.net_preview_size_layout);
		sizeCountView = (TextView) findViewById(R.id.net_preview_size_count);
		sizeDivider = findViewById(R.id.preview_divide_size_left);
	    leftButton = (Button)findViewById(R.id.preview_left_btn);
	    middleButton = (Button)findViewById(R.id.preview_middle_btn);
	    
	    rightButton = (Button)findViewById(R.id.preview_right_btn);
	    // The right button is labelled here as the evaluation action; hideRightButton removes it
	    // together with its divider.
	    rightButton.setText(R.string.theme_evaluation);
	    
	    leftMiddleDivider = findViewById(R.id.preview_divide_left_middle);
	    middleRightDivider = findViewById(R.id.preview_divide_middle_right);
	    
		// 视图
		themeGallery = (MyGalleryView) findViewById(R.id.theme_screenlock_gallery);
	}
	
	protected void loadData() {
		Bundle args = getIntent().getBundleExtra(SP_BUNDLE_BASE_KEY);

		// The adapter wraps the subclass's dispatcher and is bound to the gallery in onResume.
		adapter = new ThemePreviewAdapter(this, createAdapter());
		//获取view的类型
		dataResource = args.getString("lockscreen_data_resource");
		// Cursor index of the chosen theme; it seeds the cursor, the thumbnail strip and the first
		// updatePreview.
		int position = args.getInt("lockscreen_icon_position");
		//根据在线和本地不同的数据源得到数据
		dataIterator = ThemeDataIteratorFactory.get(dataResource);
		if(dataIterator == null) {
			Log.e("BasePreviewActivity","loadData: mDataIterator is null! dataThemeResource=" + dataResource);
			finish();
			return;
		}
		
		dataMode = dataIterator.getDataId();
		// Any data id other than "0" is expected to come with a PagedDataLoader, whose refresh
		// callback becomes this screen's page count listener.
		if (!dataMode.equals("0")) {
			dataSource = (PagedDataLoader) dataIterator.getDataSource();
			dataSource.setRefreshCallback(dataListener);
		}
		
		dataIterator.setPosition(position);
		// Sets the title early from the current item; updatePreview below sets it again and also
		// shows the item.
		JSONObject json = dataIterator.getCurrentItem();
		if (json != null) {
			try {
				setTitle(json.getString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		themeGallery.setCurrentPosition(position);
		updatePreview(position);
		
	}

	protected void updateGallery() {
		if(dataIterator == null) {
			return;
		}
		int count = dataIterator.getCount();
		// Rounds up to whole pages of four: 10 items give 10/4 + 1 = 3 pages, and 8 items give
		// exactly 2.
		pageCount = (count % 4 == 0) ? count/4 : count/4 +1;
		themeGallery.removeAllViews();

		// Only the current page and its neighbours are built. With currentPosition 5, currentPage
		// is 1 and pages 0 to 2 are added; at position 0 only pages 0 and 1 are added. With no
		// items nextPage is -1 and nothing is added.
		currentPage = currentPosition/4;
		int previousPage = Math.max(0, currentPage -1);
		int nextPage = Math.min(pageCount -1, currentPage +1);

		for (int i = previousPage; i <= nextPage; i++) {
			View child = createItemView(i, dataIterator);
			themeGallery.addView(child);
		}

		// Tells the strip whether it sits on the first page.
		navigationState = (currentPage == 0) ? 0 : 1;
		themeGallery.setNavigationState(navigationState);
	}
	
	protected void bindListeners() {
		appBar.setReturnListener(new PreviewReturnClickListener(this));
		appBar.setDeleteListener(new PreviewActionClickListener(this));
	    leftButton.setOnClickListener(new PreviewApplyClickListener(this));
	    middleButton.setOnClickListener(new PreviewSetClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 from request 2 moves the gallery position one past the returned "pos", so
		// pos 3 gives position 4; any other result leaves it unchanged.
		if (requestCode == 2) {
			if (resultCode == 2 && data != null) {
				int currentPosition = data.getIntExtra("pos", 0);
				position = currentPosition + 1;
			}
		}
	}
	
	/**
	 * Empty hooks that subclasses may override.
	 */
	public void onDetailLoaded(Object item) {
		
	}
	
	public void onDetailChanged(Object item) {
		
	}
	
	public void onDetailCleared(Object item) {
		
	}
	
	protected void setDataList(ArrayList list, Object item) {
		// equals compares list contents, so an equal list only refreshes the adapter and keeps the
		// current position.
		if(dataList != null && dataList.equals(list)) {//传进来的数据跟原先一样
			adapter.notifyDataSetChanged();
		} else {
			// A new list resets the gallery to index 1 and drops every cached image whose key
			// lacks "#".
			position = 1;
			dataList = list;
			adapter.setData(list, item);
			
			// Keys are collected in a first pass and removed in a second, so the cache is not
			// modified while its entry set is being iterated.
			List<String> keyName = new ArrayList<String>();
			Map.Entry entry = null;
			Set<Map.Entry<String, Object>> entrys = AsyncImageLoader.imageCache.entrySet();
			
			for (Iterator iterator = entrys.iterator(); iterator.hasNext();) {
				entry = (Map.Entry) iterator.next();
				String name = (String)entry.getKey();
				if (!name.contains("#")) {					
					keyName.add(name);
				}
			}
			
			for (String name : keyName) {
				AsyncImageLoader.imageCache.remove(name);
			}
		}

		// The gallery selection and the selected dot follow position; with a one-item list,
		// selectDot(1) is out of range and dot 0 stays selected.
		gallery.setSelection(position);
		
		//动态生成指示点
		initDots();
		selectDot(position);
		
		// The listeners are recreated on every call so that the click listener receives the
		// current list.
		gallery.setOnItemSelectedListener(new PreviewSpinnerSelectListener(this));
		gallery.setOnItemClickListener(new PreviewGalleryItemClickListener(this, list));
	}
	
	protected void setTitle(String title) {
		appBar.setTitle(title);
	}
	public void setLeftText(String text) {
		leftButton.setText(text);
	}
	public void setMiddleText(String text) {
		middleButton.setText(text);
	}
	public void setLeftEnabled(boolean enabled) {
		leftButton.setEnabled(enabled);
	}
	public void setMiddleEnabled(boolean enabled) {
		// The first item keeps the middle button disabled regardless of the requested state.
		if(isFirstItem) {
			middleButton.setEnabled(false);
		} else {
			middleButton.setEnabled(enabled);
		}
	}
	public void setAppBarState(boolean isLocalTab){
		appBar.setDeleteEnabled(isLocalTab);
	}
	
	public void setLocalDetail(boolean isLocalTab) {
		
		if (isLocalTab) {
			appBar.setModeVisibility(PageType.LOCAL_DETAIL);
		}else {
			appBar.setModeVisibility(PageType.NETWORK_DETAIL);
		}
	}
	public void setButtonLayoutVisible(boolean isVisible) {
		if (isVisible) {
			buttonLayout.setVisibility(View.VISIBLE);
		}else {
			buttonLayout.setVisibility(View.GONE);
		}
	}
	public void setLeftButtonVisible(boolean isVisible) {
		if (isVisible) {
			leftButton.setVisibility(View.VISIBLE);
		}else {
			leftButton.setVisibility(View.GONE);
		}
	}
	public void setMiddleButtonVisible(boolean isVisible) {
		if (isVisible) {
			middleButton.setVisibility(View.VISIBLE);
		}else {
			middleButton.setVisibility(View.GONE);
		}
	}
	private void setSizeLayoutVisible(boolean isVisible) {
		if (isVisible) {
			sizeLayout.setVisibility(View.VISIBLE);
			sizeDivider.setVisibility(View.VISIBLE);
		}else {
			sizeLayout.setVisibility(View.GONE);
			sizeDivider.setVisibility(View.GONE);
		}
	}
	
	public void updateDividersAndSize(String fileSize, String downloadCount) {
		// Both dividers are hidden first and then shown only between visible buttons; nothing is
		// shown while the button row is hidden.
		leftMiddleDivider.setVisibility(View.GONE);
		middleRightDivider.setVisibility(View.GONE);
		if (buttonLayout.getVisibility() == View.VISIBLE) {
			boolean aleft = leftButton.getVisibility() == View.VISIBLE;
			boolean amid = middleButton.getVisibility() == View.VISIBLE;
			boolean aright = rightButton.getVisibility() == View.VISIBLE;
			
			if ((aleft && amid && aright)) {
				leftMiddleDivider.setVisibility(View.VISIBLE);
				middleRightDivider.setVisibility(View.VISIBLE);
			} else if (aleft && amid) {
				leftMiddleDivider.setVisibility(View.VISIBLE);
				if (sizeLayout.getVisibility() == View.VISIBLE) {
					updateSizeText(fileSize, downloadCount);
				}
			} else if (amid && aright) {
				middleRightDivider.setVisibility(View.VISIBLE);
			} else if (aleft && aright) {
				leftMiddleDivider.setVisibility(View.VISIBLE);
			}
		}
	}
	
	protected void updateDividers() {
		// Unlike updateDividersAndSize, this only turns dividers on, so a divider that is already
		// visible stays visible.
		boolean aleft = leftButton.getVisibility() == View.VISIBLE;
        boolean amid = middleButton.getVisibility() == View.VISIBLE;
        boolean aright = rightButton.getVisibility() == View.VISIBLE;
		
        if (aleft && amid && aright) {
        	leftMiddleDivider.setVisibility(View.VISIBLE);
        	middleRightDivider.setVisibility(View.VISIBLE);
        } else if (aleft && amid) {
        	leftMiddleDivider.setVisibility(View.VISIBLE);
        } else if (amid && aright) {
        	middleRightDivider.setVisibility(View.VISIBLE);
        } else if (aleft && aright) {
        	leftMiddleDivider.setVisibility(View.VISIBLE);
        }
	}
	
	protected void hideRightButton() {
	    rightButton.setVisibility(View.GONE);
	    middleRightDivider.setVisibility(View.GONE);
	}
	
	private void updateSizeText(String fileSize, String downloadCount) {
		// The text carries the two size labels and fileSize only.
		StringBuffer sb = new StringBuffer(getResources().getString(R.string.net_preview_size_one))
		    .append(" ")
		    .append(getResources().getString(R.string.net_preview_size_two))
		    .append(" ")
		    .append(fileSize);
		sizeCountView.setText(sb.toString());
	}
	private void updateSizeAndCount(String fileSize, String downloadCount) {
		// Long counts are shortened by dropping trailing digits, not by rounding.
		if (downloadCount != null) {
			int length = downloadCount.length();
			String country = getResources().getConfiguration().locale.getCountry();
			// Locales with country CN divide by ten thousand through a unit string, so "123456"
			// passes "12" to the resource.
			if (country.equals("CN")) {
				if (length > 4) {
					downloadCount = getString(
							R.string.preview_detail_download_count_unit, downloadCount.substring(0, 
								length - 4));
				}
			} else {
				// Other locales turn counts above six digits into millions and above three into
				// thousands: "1234567" gives "1 m", "45678" gives "45 k", and "999" stays as it
				// is.
				if (length > 6) {
					downloadCount = new StringBuffer(downloadCount.substring(0, length - 6)).append(" m").toString();
				} else  if (length > 3) {
					downloadCount = new StringBuffer(downloadCount.substring(0, length - 3)).append(" k").toString();
				}
			}
		}
		
		StringBuffer sb = new StringBuffer(getResources().getString(R.string.net_preview_size_one))
		    .append(" ")
		    .append(getResources().getString(R.string.net_preview_size_two))
		    .append(" ")
		    .append(fileSize)
		    .append("    ")
		    .append(getResources().getString(R.string.net_preview_count))
		    .append(" ")
		    .append(downloadCount);
		sizeCountView.setText(sb.toString());
	}
	
	public void showDetailInfo(Object item, boolean withSize) {
		setSizeLayoutVisible(withSize);
		JSONObject json = (JSONObject) item;
		// optString returns an empty string for a missing key, so neither value is null here;
		// withSize only toggles the size row, and the text is written either way.
		String fileSize = json.optString("size");
		String downloadCount = json.optString("downloads");
		updateSizeAndCount(fileSize, downloadCount);
	}
	
	private void unbindDrawables(View view) {
        // Clearing drawable callbacks stops drawables from keeping references to their views after
        // destroy.
        if (view.getBackground() != null) {
        	DebugLog.debug("BasePreviewActivity","setCallback null: " + view.toString());
            view.getBackground().setCallback(null);
        }
        
        if (view instanceof ImageView) {
			Drawable drawable = ((ImageView) view).getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            	DebugLog.debug("BasePreviewActivity","unbindDrawables viewGroup: " + view.toString());
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
                	DebugLog.debug("BasePreviewActivity","unbindDrawables view: " + view.toString());
        	// AdapterView subclasses throw UnsupportedOperationException from removeAllViews, so
        	// that case is logged and the walk goes on.
        	try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
        }
    }
		
	/**
	 * 生成照片对应的视图
	 */
	private View createItemView(int position, ThemeDataCursor datas) {
		// Always inflates a new page view; updateGallery, its caller here, removes the previous
		// pages first.
		LayoutInflater inflater = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.theme_detail_view_recent_slideview_layout, null);
		PreviewThumbnailGrid holder = new PreviewThumbnailGrid(this, view, datas);
		holder.bindPage(position);

		view.setTag(holder);

		return view;
	}

	private View reuseItemView(View convertView, int position, ThemeDataCursor datas) {
		View view = null;
		PreviewThumbnailGrid holder;
		// A recycled view keeps its holder, and for local theme data its old images are cleared
		// before rebinding; a view without a holder gets a new one.
		if (convertView != null) {
			view = convertView;
			holder = (PreviewThumbnailGrid) convertView.getTag();
			if (holder != null) {
				if (dataResource.equals("local_theme_data")) {
					PreviewThumbnailGrid.clearImagesOf(holder);
				}
			} else {
				holder = new PreviewThumbnailGrid(this, view, datas);
			}
		} else {
			LayoutInflater inflater = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.theme_detail_view_recent_slideview_layout, null);
			holder = new PreviewThumbnailGrid(this, view, datas);
		}
		
		// In every branch the holder is bound to the requested page and stored as the view's tag,
		// which onPause relies on.
		holder.bindPage(position);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * 检查原始锁屏数据是否需要手势密码
	 * 
	 * @param item 主题JSON数据
	 * @return 0:无需密码，1:需要数字和字母密码，2：需要手势密码
	 */
	protected int checkLockModeAndStart(Object item) {
		// Returns the theme's declared lock_mode whether or not the theme was applied: 2 for
		// "pattern", 1 for "password", and 0 for a null item, any other mode, a missing
		// theme/theme.xml entry, or a read or parse error.
		if (item != null) {
			ZipFile rzf = null;
			try {
				String ZipPath = ((JSONObject) item).optString("code");
				// Items flagged with debug 1 read the archive named by "name" from the debug
				// location; all others use the archive named by "code".
				if (((JSONObject) item).optInt("debug") == 1) {
					ZipPath = LockerFiles.getDebugRtzFile(((JSONObject) item).optString("name")).getPath();
					rzf = new ZipFile(ZipPath);
				} else {
					ZipPath = LockerFiles.getRtzFile(ZipPath).getPath();
					rzf = new ZipFile(ZipPath);
				}
				if (rzf != null) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					String RTZ_XML_PATH = "theme/theme.xml";
					ZipEntry e = rzf.getEntry(RTZ_XML_PATH);
					if (e != null) {
						InputStream is = rzf.getInputStream(e);
						Document doc = builder.parse(is);
						Element root = doc.getDocumentElement();
						String lockMode = root.getAttribute("lock_mode");
						// The item is recorded before the mode is checked, so it is set even when
						// the mode turns out to be neither value.
						pendingData = item;
						Intent intent = new Intent();
						intent.setClass(this, ChooseLockGeneric.class);

						if ("pattern".equalsIgnoreCase(lockMode)) {
							// When isPatternPolicy holds, pass lock mode is switched on and the
							// theme is applied at once; otherwise ChooseLockGeneric is started
							// with request code 212 and pattern quality, and this method applies
							// nothing.
							if (ScreenLockPasswordUtils.isPatternPolicy(this)) {
								AppSettings.getInstance(this).setPassLockMode(true);
								applyData(item);
							} else {
								intent.putExtra("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
								startActivityForResult(intent, 212);
							}
							return 2;//需要手势
						} else if ("password".equalsIgnoreCase(lockMode)) {
							// The same flow for "password", with numeric quality requested from
							// the chooser.
							if (ScreenLockPasswordUtils.isPasswordPolicy(this)) {
								AppSettings.getInstance(this).setPassLockMode(true);
								applyData(item);
							} else {
								intent.putExtra("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
								startActivityForResult(intent, 212);
							}
							return 1;//需要数字和字母
						}
					}
				}
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} finally {
				// The archive is closed on every path, including the early returns above.
				StreamUtils.closeQuietly(rzf);
			}
		}
		return 0;//无需密码
	}
	
	/**
	 * Reads the same lock_mode as checkLockModeAndStart and returns the same 0, 1 or 2 codes, but
	 * changes no state and starts nothing.
	 */
	protected int getLockModeType(Object item) {
		if (item != null) {
			ZipFile rzf = null;
			try {
				String ZipPath = ((JSONObject) item).optString("code");
				if (((JSONObject) item).optInt("debug") == 1) {
					ZipPath = LockerFiles.getDebugRtzFile(((JSONObject) item).optString("name")).getPath();
					rzf = new ZipFile(ZipPath);
				} else {
					ZipPath = LockerFiles.getRtzFile(ZipPath).getPath();
					rzf = new ZipFile(ZipPath);
				}
				if (rzf != null) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					String RTZ_XML_PATH = "theme/theme.xml";
					ZipEntry e = rzf.getEntry(RTZ_XML_PATH);
					if (e != null) {
						InputStream is = rzf.getInputStream(e);
						Document doc = builder.parse(is);
						Element root = doc.getDocumentElement();
						String lockMode = root.getAttribute("lock_mode");
						if ("pattern".equalsIgnoreCase(lockMode)) {
							return 2;
						} else if ("password".equalsIgnoreCase(lockMode)) {
							return 1;
						}
					}
					
				}
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(rzf);
			}
		}
		return 0;
	}

	/**
	 * Subclass hooks: createAdapter supplies the dispatcher wrapped by the gallery adapter,
	 * setupContent runs once in onCreate before loading, refreshContent runs on each resume,
	 * applyData applies a theme item, and showItem displays the item chosen by updatePreview.
	 */
	protected abstract ActionDispatcher createAdapter();
	protected abstract void setupContent();
	public abstract void refreshContent();
	protected abstract void applyData(Object item);
	protected abstract void showItem(Object jsonObject);
	
}
