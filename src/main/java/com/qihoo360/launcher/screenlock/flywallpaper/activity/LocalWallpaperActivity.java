/*
 * Shows local wallpapers in a scrolling grid below three fixed tiles: pick from gallery, use the
 * system wallpaper and restore the default. onCreate syncs the bundled presets into the
 * LocalWallpaperContract provider, sizes the tiles, links the grid with its scroll view and
 * registers a content observer and a storage receiver. onResume loads the list through
 * WallpaperLoadTask when none is cached or its size no longer matches the provider's row count.
 * The list lives in the WallpaperListHolder singleton and is released and reloaded whenever the
 * chosen wallpaper changes. Static accessors expose private state to the helper classes.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cooliris.media.CropImage;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.view.GridWallScrollView;
import com.qihoo360.launcher.screenlock.flywallpaper.view.LocalGridWall;

import java.io.File;
import java.util.ArrayList;

import unnamed.LocalWallpaperObserver;
import unnamed.MediaMountReceiver;
import unnamed.WallpaperLoadTask;
import unnamed.LocalWallpaperContract;
import unnamed.WallpaperListHolder;
import unnamed.WallpaperInfo;
import unnamed.DeviceInfo;
import unnamed.WallpaperUtil;
import unnamed.BitmapReadyListener;
import unnamed.OnDataChangedListener;
import unnamed.LockerFiles;
import unnamed.DebugLog;
import unnamed.CompatUtils;
import unnamed.WindowHardwareUtil;
import unnamed.AppSettings;

/*
 *<br><b>内容摘要：</b>本地壁纸页
 * @see android.app.Activity
 * @see android.view.View.OnClickListener
 * @see unnamed.BitmapReadyListener
 * @see unnamed.OnDataChangedListener
 */
public class LocalWallpaperActivity extends Activity implements View.OnClickListener, BitmapReadyListener, OnDataChangedListener {
    private FrameLayout galleryButton;
    private FrameLayout systemWallpaperButton;
    private FrameLayout defaultWallpaperButton;
    private ImageView systemSelectedMark;
    private GridWallScrollView gallery;
    private LocalGridWall gridWall = null;
    private AppSettings wallpaperSettings;
    /**
     * Set to true only after a load reports success in handleGalleryResult.
     */
    private boolean gridLoaded = false;
    private boolean loading = false;
    /**
     * Singleton holding the loaded list; this class releases it in onCreate, onDestroy and
     * whenever the wallpaper choice changes.
     */
    private WallpaperListHolder wallpaperStore = WallpaperListHolder.getInstance();
    private boolean ready = true;
    /**
     * Starts true; refreshGrid reads it and may set it back to true, and setPendingScroll lets
     * outside code change it.
     */
    private boolean pendingScroll = true;
    /**
     * True between onPause and onResume; refreshGrid uses it to decide how to clear the grid.
     */
    private boolean paused = false;
    /**
     * Scroll position saved in onPause; while it is 0, regaining focus scrolls the grid back to
     * the top.
     */
    private int savedScrollY = 0;
    private ContentObserver mediaObserver = new LocalWallpaperObserver(this, new Handler());
    /**
     * Set from the SD card mount state in onCreate and read or changed only through the static
     * accessors.
     */
    private boolean wallpaperChanged = false;
    private BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);
    
    /**
     * Column projection for the wallpaper provider; getWallpaperColumns hands out this same array
     * instance.
     */
    private static final String[] WALLPAPER_COLUMNS = {"_id",
        "title", "path",
        "author", "modifydate", "lastusedate",
        "resid", "is_current",
        "thumbnail_path", "thumbnail_id", "wallpaper_id"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.local_wallpaper);
        wallpaperSettings = AppSettings.getInstance(getApplicationContext());
        
        // Hardware acceleration is requested only where CompatUtils reports support, and the
        // result is only logged.
        if (CompatUtils.supportsHardwareAcceleration()) {
            boolean hwaccelerated = WindowHardwareUtil.setHardwareAccelerated(getWindow());
            Log.d("Wallpaper", "setHW: " + hwaccelerated);
        }
        // Presets are synced here, before onResume first loads the list, so that load sees the
        // current preset rows.
        updatePresets();

        // A list left in the singleton by an earlier instance is dropped, so the first onResume
        // always loads fresh.
        if (wallpaperStore.getList() != null) {
            wallpaperStore.releaseList();
        }
        
        gridLoaded = false;
        wallpaperChanged = WallpaperUtil.isSdCardMounted();
        WallpaperManager.getInstance(this);
        
        // 控件宽高
        int itemSize = (DeviceInfo.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.banner_item_padding_large) * 2 - 
            getResources().getDimensionPixelOffset(R.dimen.banner_item_padding_small) * 2) / 3;
        // Tiles are square, each a third of the screen width after two large and two small
        // paddings; for example, 1080 - 2·24 - 2·12 = 1008, giving 336 px per side.
        galleryButton = (FrameLayout)findViewById(R.id.btn_gallery);
        galleryButton.setOnClickListener(this);
        ViewGroup.LayoutParams params = galleryButton.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        galleryButton.setLayoutParams(params);
        
        systemWallpaperButton = (FrameLayout)findViewById(R.id.btn_system_wallpaper);
        systemWallpaperButton.setOnClickListener(this);
        params = systemWallpaperButton.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        systemWallpaperButton.setLayoutParams(params);
        systemSelectedMark = (ImageView)findViewById(R.id.btn_system_selected);
        
        defaultWallpaperButton = (FrameLayout)findViewById(R.id.btn_default_wallpaper);
        defaultWallpaperButton.setOnClickListener(this);
        params = defaultWallpaperButton.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        defaultWallpaperButton.setLayoutParams(params);
        
        gallery = (GridWallScrollView)findViewById(R.id.local_gallery);
        // The scroll view and the grid hold references to each other, and this activity listens to
        // both of them.
        gallery.setScrollListener(this);
        
        gridWall = (LocalGridWall)findViewById(R.id.local_gridwall);
        gridWall.setScrollView(gallery);
        gridWall.setListener(this);
        gallery.setGridWall(gridWall);

        final ContentResolver resolver = getContentResolver();
        // Because notifyForDescendants is true, changes to any URI under the wallpaper content URI
        // reach mediaObserver.
        resolver.registerContentObserver(LocalWallpaperContract.CONTENT_URI, true, mediaObserver);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: data URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);
    }

    /**
     * 读取本地壁纸列表
     */
    private void loadWallpapers() {
        // This activity serves as both the context and the listener for the task; loading stays
        // true until handleGalleryResult clears it.
        WallpaperLoadTask loadTask = new WallpaperLoadTask(this, this);
        loadTask.execute(new String[0]);
        loading = true;
    }

    /**
     * 更新自带壁纸
     */
    private void updatePresets() {
        int presetVersion = -1;
        try {
            // A missing version resource leaves the value at -1, which skips the whole sync.
            presetVersion = getResources().getInteger(R.integer.preset_wallpaper_version);
        } catch (Resources.NotFoundException e) {
            Log.e("Wallpaper", e.toString());
        }

        int presetVersionTag = WallpaperUtil.getIntPref(LocalWallpaperActivity.this, "preset_wallpaper_version", -1);
        // The sync runs only when the resource version differs from the version stored after the
        // last successful sync.
        if (presetVersion != -1 && presetVersion != presetVersionTag) {
            int maxResId = -1;
            // Highest resid among the preset rows (is_download=1); it stays -1 when there are
            // none.
            Cursor cursor = getContentResolver().query(LocalWallpaperContract.CONTENT_URI, new String[] {
                "resid"
            }, "is_download=1", null, "resid DESC");
            if (cursor != null && cursor.moveToFirst()) {
                maxResId = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }

            TypedArray drawableIds = getResources().obtainTypedArray(R.array.preset_wallpapers);
            TypedArray drawableThumbIds = getResources().obtainTypedArray(R.array.preset_wallpaper_thumbs);
            String[] titles = getResources().getStringArray(R.array.wallpapers_preset_title);
            String[] thumbnailNames = getResources().getStringArray(R.array.preset_wallpaper_thumbs_name);
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ContentValues values = new ContentValues();
            int len = drawableIds.length();
            for (int i = 0; i < len; i++) {
                Uri operatorUri;
                // With no preset rows yet, every index is inserted.
                if (maxResId == -1) {
                    operatorUri = LocalWallpaperContract.CONTENT_URI;
                    values.clear();
                    ops.add(ContentProviderOperation.newInsert(operatorUri).withValues(buildPresetValues(values, i, titles, thumbnailNames)).build());
                } else if (drawableIds.peekValue(i) == null) {
                    operatorUri = LocalWallpaperContract.CONTENT_URI;
                    ops.add(ContentProviderOperation.newDelete(operatorUri).withSelection("resid=" + i, null).build());
                } else if (i > maxResId) {
                    operatorUri = LocalWallpaperContract.CONTENT_URI;
                    values.clear();
                    ops.add(ContentProviderOperation.newInsert(operatorUri).withValues(buildPresetValues(values, i, titles, thumbnailNames)).build());
                } else {
                    operatorUri = LocalWallpaperContract.CONTENT_URI;
                    values.clear();
                    // Existing rows get their title and resid refreshed; thumbnailNames is null
                    // here, so their thumbnail_path is not rewritten.
                    ops.add(ContentProviderOperation.newUpdate(operatorUri).withSelection("resid=" + i, null).withValues(buildPresetValues(values, i, titles, null)).build());
                }
            }

            if (ops.size() > 0) {
                try {
                    getContentResolver().applyBatch("com.qihoo360.launcher.screenlock.flywallpaper", ops);
                    // The version is stored only after the batch applies, so a failed batch is
                    // retried on the next onCreate; with an empty preset array nothing runs and no
                    // version is stored.
                    WallpaperUtil.putIntPref(LocalWallpaperActivity.this, "preset_wallpaper_version", presetVersion);
                } catch (Exception e) {
                    Log.e("Wallpaper", e.toString());
                }
            }
            drawableIds.recycle();
            drawableThumbIds.recycle();
        }
    }

    /**
     * Fills values, creating a new set when null, for preset index; the index also serves as resid
     * and thumbnail_id.
     */
    private ContentValues buildPresetValues(ContentValues values, int index, String[] titles, String[] thumbnailNames) {
        if (values == null)
            values = new ContentValues();
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        if (titles != null && index < titles.length)
            values.put("title", titles[index]);
        if (thumbnailNames != null) {
            // Indices beyond the name list fall back to a generated name; for example, index 5
            // gives "preset6".
            if (index < thumbnailNames.length)
                values.put("thumbnail_path",
                    sdcard + "thumbnail/" + thumbnailNames[index]);
            else
                values.put("thumbnail_path",
                    sdcard + "thumbnail/" + "preset" + (index + 1));
        }

        values.put("resid", index);
        values.put("thumbnail_id", index);
        values.put("modifydate", System.currentTimeMillis());
        // is_download=1 marks these rows as presets, which is the filter updatePresets queries by.
        values.put("is_download", 1);
        return values;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        
        // 如果本地壁纸列表有变化就刷新
        if (wallpaperSettings.getWallpaperType() == 1) {
            systemSelectedMark.setVisibility(View.VISIBLE);
        } else {
            systemSelectedMark.setVisibility(View.INVISIBLE);
        }
        if (wallpaperStore.getList() != null) {
            Cursor cursor = null;
            try {
                // Compares the provider's row count with the cached list size and reloads only on
                // a mismatch; query errors are logged and leave the list as it is.
                cursor = getContentResolver().query(LocalWallpaperContract.CONTENT_URI, new String[] {
                    "count(*)"
                }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    if (cursor.getInt(0) != wallpaperStore.getList().size())
                        loadWallpapers();
                }
            } catch (Exception e) {
                Log.e("Wallpaper", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else {
            loadWallpapers();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns and no scroll position was saved, the grid is reset to the top.
        if (hasFocus && savedScrollY == 0)
            gallery.scrollTo(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        savedScrollY = gallery.getScrollY();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wallpaperStore.releaseList();
        getContentResolver().unregisterContentObserver(mediaObserver);
        unregisterReceiver(mediaReceiver);
    }

    @Override
    public void onClick(View v) {
        final int clickId = v.getId();
        Intent setWallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
        getPackageManager().queryIntentActivities(setWallpaperIntent, PackageManager.MATCH_DEFAULT_ONLY);
        
        if (clickId == R.id.btn_gallery) {//从系统相册中选择
            pickFromGallery();
            systemSelectedMark.setVisibility(View.GONE);
        } else if (clickId == R.id.btn_system_wallpaper) {//设置系统壁纸
            // Type 1 is stored for both the wallpaper and the screen-lock setting, and onResume
            // shows the mark for this same value.
            wallpaperSettings.setWallpaperType(1);
            wallpaperSettings.setScreenlockWallpaperType(1);
            systemSelectedMark.setVisibility(View.VISIBLE);
            loadWallpapers();
            Toast.makeText(LocalWallpaperActivity.this, getString(R.string.set_system_wallpaper_success), Toast.LENGTH_SHORT).show();
        } else if (clickId == R.id.btn_default_wallpaper) {//恢复默认壁纸
            try {
                // Restoring the default deletes the custom screen-lock image; any exception there
                // is swallowed and the reset goes on.
                File file = new File(LockerFiles.getFilesDir2() + "/custom_screenlock_wallpaper.jpeg");
                file.delete();
            } catch (Exception e) {
            }
            // Type 0 is stored for both settings, and the list is released so loadWallpapers reads
            // it afresh.
            wallpaperSettings.setWallpaperType(0);
            wallpaperSettings.setScreenlockWallpaperType(0);
            systemSelectedMark.setVisibility(View.GONE);
            if (wallpaperStore.getList() != null)
                wallpaperStore.releaseList();
            loadWallpapers();
            Toast.makeText(LocalWallpaperActivity.this, getString(R.string.restore_default_wallpaper_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.debug("Wallpaper", String.valueOf(resultCode));
        
        // 是否设置了动态壁纸
        WallpaperManager wm = WallpaperManager.getInstance(this);
        // This runs for every result: while a live wallpaper is active, no row stays flagged
        // is_current.
        if (wm.getWallpaperInfo() != null) {
            ContentValues values = new ContentValues();
            values.put("is_current", 0);
            getContentResolver().update(LocalWallpaperContract.CONTENT_URI, values, "is_current=1", null);
        }
        // Request code 1 is the gallery pick from pickFromGallery; its image URI goes on to
        // cropping.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            cropImage(data.getData());// 裁剪图片
        } else if (requestCode == 2) {// 裁剪结果
            if (resultCode == RESULT_OK) {
                wallpaperSettings.setWallpaperType(4);
                wallpaperSettings.setScreenlockWallpaperType(0);
                if (wallpaperStore.getList() != null)
                    wallpaperStore.releaseList();
                loadWallpapers();
                Toast.makeText(LocalWallpaperActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LocalWallpaperActivity.this, R.string.setwallpaper_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 跳转至裁剪界面
     * 
     * @param uri 图片文件路径
     */
    private void cropImage(Uri uri) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Intent intent = new Intent(this, CropImage.class);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", dm.widthPixels); // 这两项为裁剪框的比例
        intent.putExtra("aspectY", dm.heightPixels);
        intent.putExtra("outputX", dm.widthPixels); // 这两项为裁剪的大小
        intent.putExtra("outputY", dm.heightPixels);
        intent.putExtra("type", "wallpaper");
        intent.putExtra("return-data", true);
        // return-data asks for the cropped image in the result, which comes back through
        // onActivityResult under request code 2.
        startActivityForResult(intent, 2);

    }

    @Override
    public void onBitmapReady(WallpaperInfo info) {
        if (wallpaperStore.getList() != null) {
            Intent intent = new Intent(LocalWallpaperActivity.this, WallpaperViewDetailImageActivity.class);
            // The position from the bitmap info is the index the detail screen opens at; nothing
            // opens while no list is loaded.
            intent.putExtra("index", info.getPosition());
            intent.putExtra("isLocal", true);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollToBottom() {
    }

    /**
     * Result 1 means success, so the grid is refilled, marked loaded and made scrollable; any
     * other value disables scrolling and keeps the old items.
     */
    private void handleGalleryResult(int result) {
        loading = false;
        if (result == 1) {
            refreshGrid();
            gridLoaded = true;
            gallery.setScrollEnabled(true);
        } else {
            gallery.setScrollEnabled(false);
        }
    }

    private void refreshGrid() {
        // Only the paused case with pendingScroll false clears with false, and that case sets
        // pendingScroll back to true so the next refresh clears with true.
        if (!paused || pendingScroll) {
            gridWall.clearItems(true);
        } else {
            gridWall.clearItems(false);
            pendingScroll = true;
        }
        // Items are always re-added from the singleton's list after the clear.
        gridWall.addItems(wallpaperStore.getList());
    }
    
    /*
     * 从系统相册中选择图片
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * These static accessors let the observer, receiver and load task classes read and set this
     * activity's private state.
     */
    public static boolean isWallpaperChanged(LocalWallpaperActivity activity) {
        return activity.wallpaperChanged;
    }

    public static void setWallpaperChanged(LocalWallpaperActivity activity, boolean changed) {
        activity.wallpaperChanged = changed;
    }

    public static String[] getWallpaperColumns() {
        return WALLPAPER_COLUMNS;
    }

    public static boolean isReady(LocalWallpaperActivity activity) {
        return activity.ready;
    }

    public static void setReady(LocalWallpaperActivity activity, boolean ready) {
        activity.ready = ready;
    }

    public static void setPendingScroll(LocalWallpaperActivity activity, boolean pendingScroll) {
        activity.pendingScroll = pendingScroll;
    }

    public static void reloadWallpapers(LocalWallpaperActivity activity) {
        activity.loadWallpapers();
    }

    public static AppSettings getWallpaperSettings(LocalWallpaperActivity activity) {
        return activity.wallpaperSettings;
    }

    public static WallpaperListHolder getWallpaperStore(LocalWallpaperActivity activity) {
        return activity.wallpaperStore;
    }

    /**
     * Unboxes the task result, so a null Integer throws NullPointerException.
     */
    public static void dispatchGalleryResult(LocalWallpaperActivity activity, Integer result) {
        activity.handleGalleryResult(result.intValue());
    }
}
