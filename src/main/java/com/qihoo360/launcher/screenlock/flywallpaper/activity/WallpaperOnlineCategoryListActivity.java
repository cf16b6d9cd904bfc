/*
 * Shows the list of online wallpaper categories. It first checks, in order, that external storage
 * is mounted, that the network is up and that there is free space, and the first failure replaces
 * the list with an error page. Otherwise a CategoryLoadTask fetches the category URL, and its
 * results go into the categories list that the adapter wraps. The loadingCategories and hasError
 * flags, which helpers can set through static accessors, decide which of the loading view, list or
 * error page appears when the window gains focus. onResume repeats the checks and retries the load
 * if the list is still empty.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;


import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BitmapDecoder;
import unnamed.CategoryAdapter;
import unnamed.CategoryClickListener;
import unnamed.CategoryListHandler;
import unnamed.CategoryLoadTask;
import unnamed.CategorySdCardReceiver;
import unnamed.DeviceInfo;
import unnamed.HttpExecutor;
import unnamed.HttpRequest2;
import unnamed.HttpResult;
import unnamed.HttpUtil;
import unnamed.WallpaperApi;
import unnamed.WallpaperUtil;

public class WallpaperOnlineCategoryListActivity extends Activity {

    private View loadingView;
    private TextView errorText;
    private View errorPage;
    private ExecutorService executor;
    private CategoryAdapter adapter;
    private Handler handler;
    public ListView categoryList;
    /**
     * The adapter wraps this same list object, and getCategories hands it to helpers.
     */
    private ArrayList categories;
    private boolean hasError = false;
    private ImageView loadingImage;
    /**
     * Skips the retry in the onResume that directly follows onCreate, because onCreate has already
     * started a load.
     */
    private boolean firstResume = true;
    /**
     * Guards against starting a second CategoryLoadTask while one is running.
     */
    private boolean loadingCategories = false;
    private String categoryUrl;

    // accessors used by the helper classes outside this package
    public static Bitmap loadBitmap(WallpaperOnlineCategoryListActivity activity, String path) {
        return activity.decodeBitmap(path);
    }

    public static ArrayList getCategories(WallpaperOnlineCategoryListActivity activity) {
        return activity.categories;
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setLoadingCategories(WallpaperOnlineCategoryListActivity activity, boolean loading) {
        activity.loadingCategories = loading;
        return loading;
    }

    public static Handler getHandler(WallpaperOnlineCategoryListActivity activity) {
        return activity.handler;
    }

    public static void displayError(WallpaperOnlineCategoryListActivity activity, String error) {
        activity.showErrorMessage(error);
    }

    public static boolean setHasError(WallpaperOnlineCategoryListActivity activity, boolean error) {
        activity.hasError = error;
        return error;
    }

    public static ExecutorService getExecutor(WallpaperOnlineCategoryListActivity activity) {
        return activity.executor;
    }

    public static View getLoadingView(WallpaperOnlineCategoryListActivity activity) {
        return activity.loadingView;
    }

    public static ImageView getLoadingImage(WallpaperOnlineCategoryListActivity activity) {
        return activity.loadingImage;
    }

    public static View getErrorPage(WallpaperOnlineCategoryListActivity activity) {
        return activity.errorPage;
    }

    public void onCreate(Bundle state) {
        super.onCreate(state);

        firstResume = true;
        String error = null;
        
        // Must come before any decodeBitmap call, which gets its context from DeviceInfo.
        DeviceInfo.getInstance().setContext(this.getApplicationContext());

        setContentView(R.layout.wallpaper_online_category);

        errorPage = findViewById(R.id.wallpaper_error_page);
        errorText = (TextView) findViewById(R.id.wallpaper_error_textview);
        loadingView = findViewById(R.id.loading_layout);
        loadingImage = (ImageView) findViewById(R.id.loadingimage);

        // check sdcard, network connection and free space
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            hasError = true;
            error = getString(R.string.error_no_sdcard);
        } else if (!HttpUtil.isNetworkAvailable(this)) {
            hasError = true;
            error = getString(R.string.error_no_network);
        } else if (!WallpaperUtil.hasFreeSpace(1)) {
            hasError = true;
            error = getString(R.string.error_sdcard_no_space);
        } else {
            error = null;
        }

        categoryList = (ListView) findViewById(R.id.wallpaper_category_listview);
        categoryList.setOnItemClickListener(new CategoryClickListener(this));

        if (hasError) {
            categoryList.setVisibility(View.GONE);
            errorPage.setVisibility(View.VISIBLE);
            errorText.setText(error);
            loadingView.setVisibility(View.GONE);
        }

        // Created even when a check failed, and shut down in onDestroy.
        executor = Executors.newFixedThreadPool(7);
        handler = new CategoryListHandler(this);
        categories = new ArrayList();
        // Built from WallpaperApi.baseUrl plus a fixed path and package query; onResume reuses it
        // for retries.
        categoryUrl = WallpaperApi.baseUrl + "wallpapers/newcategories?pkg=com.qihoo360.launcher.screenlock";

        if (!hasError) {
            loadingCategories = true;
            new CategoryLoadTask(this, this).execute(new String[] { categoryUrl });
        }

        // Set after the task starts, on the same list object the task's results are stored in.
        adapter = new CategoryAdapter(getLayoutInflater(), categories);
        categoryList.setAdapter(adapter);
    }

    /**
     * Pairs with onResume, so the receiver is registered only while the activity is in the
     * foreground.
     */
    protected void onPause() {
        super.onPause();
        unregisterSdCardReceiver();
    }

    /**
     * Same checks and order as onCreate, but hasError is reset to false when all pass. Returns
     * null on success, otherwise the message of the first failing check.
     */
    private String checkStorageState() {
        String error = null;

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            hasError = true;
            error = getString(R.string.error_no_sdcard);
        } else if (!HttpUtil.isNetworkAvailable(this)) {
            hasError = true;
            error = getString(R.string.error_no_network);
        } else if (!WallpaperUtil.hasFreeSpace(1)) {
            hasError = true;
            error = getString(R.string.error_sdcard_no_space);
        } else {
            hasError = false;
        }
        return error;
    }

    protected void onResume() {
        super.onResume();

        String error = checkStorageState();
        showErrorMessage(error);

        // Retries only after the first resume, when no load is running, all checks pass and the
        // list is empty; for example, the list stays empty after an earlier failure and the
        // network has come back.
        if (!firstResume && !loadingCategories && error == null
                && categories != null && categories.size() <= 0) {
            loadingCategories = true;
            new CategoryLoadTask(this, this).execute(new String[] { categoryUrl });

        }
        registerSdCardReceiver();
        firstResume = false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // loadingCategories takes precedence over hasError, so a running load shows the spinner
        // even if an error flag is set.
        if (hasFocus) {
            if (loadingCategories) {
                loadingView.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.GONE);
                errorPage.setVisibility(View.GONE);
            } else if (hasError) {
                loadingView.setVisibility(View.GONE);
                categoryList.setVisibility(View.GONE);
                errorPage.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
                categoryList.setVisibility(View.VISIBLE);
                errorPage.setVisibility(View.GONE);
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdownNow also interrupts tasks that are already running, not just queued ones.
            executor.shutdownNow();
        }
        if (categoryList != null) {
            categoryList.setAdapter(null);
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    /**
     * Runs the HTTP request on the calling thread and decodes the response bytes. Any exception is
     * printed and null is returned, so callers must handle a null bitmap.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            HttpRequest2 request = new HttpRequest2(path);
            HttpExecutor executor = new HttpExecutor(
                    DeviceInfo.getInstance()
                            .getContext());
            HttpResult jsonString = executor.execute(request);
            byte[] b = HttpUtil.readEntity(jsonString);
            bitmap = BitmapDecoder.decode(b);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Non-null shows the error page with the message, null shows the list, and the loading view is
     * hidden in both cases.
     */
    private void showErrorMessage(String error) {
        if (error != null) {
            categoryList.setVisibility(View.GONE);
            errorPage.setVisibility(View.VISIBLE);
            errorText.setText(error);
            loadingView.setVisibility(View.GONE);
        } else {
            categoryList.setVisibility(View.VISIBLE);
            errorPage.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Filter uses the file scheme to match media broadcasts, which carry a file URI.
     */
    private void registerSdCardReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");
        Log.d("WallpaperOnlineCategoryListActivity", "registerReceiver SDCARD");
        registerReceiver(sdCardReceiver, filter);
    }

    private void unregisterSdCardReceiver() {
        Log.d("WallpaperOnlineCategoryListActivity",
                "unregisterReceiver SDCARD");
        if (sdCardReceiver != null) {
            unregisterReceiver(sdCardReceiver);
        }
    }

    /**
     * Created at construction, so it is non-null in both onResume and onPause.
     */
    private BroadcastReceiver sdCardReceiver = new CategorySdCardReceiver(this);
}
