/*
 * Shows a preview of one lock-screen theme, read from the "jason" extra whose "content" field
 * holds the theme detail as JSON, with a gallery of preview images, a row of page dots, a title
 * bar, size and download-count text and download/install buttons. onCreate inflates and binds the
 * views; onNewIntent rebinds the same views for a new theme. Both then call initViews, which
 * builds the install action, task panel controller and download action that the download, apply
 * and callback methods use. applyTheme reads the theme's lock_mode from its packaged archive and
 * may send the user through lock-credential screens before dispatchApply installs it. The
 * TaskProgressListener callbacks switch the buttons, but only while pendingCode, recorded in
 * initDots, still equals themeCode, the theme now shown.
 */
package com.qihoo360.launcher.screenlock.core;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;
import com.qihoo360.launcher.screenlock.center.view.ExtendGallery;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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

import unnamed.GalleryItemHolder;
import unnamed.PageSelectListener;
import unnamed.ThemeLoadCallback;
import unnamed.BarBackListener;
import unnamed.PreviewLeftListener;
import unnamed.PreviewMiddleListener;
import unnamed.LoadCallbackImpl;
import unnamed.ThemeDownloadRunnable;
import unnamed.ScreenLockPasswordUtils;
import unnamed.LockerFiles;
import unnamed.ScreenLockApi;
import unnamed.DebugLog;
import unnamed.AsyncImageLoader;
import unnamed.AppSettings;
import unnamed.ThemePreviewAdapter;
import unnamed.GalleryItemBinder;
import unnamed.TaskPanelController;
import unnamed.TaskProgressListener;
import unnamed.TaskHandler;
import unnamed.ThemeDataPool;
import unnamed.ThemeDataTool;
import unnamed.PreviewUtils;
import unnamed.ThemeDownloadAction;
import unnamed.ThemeInstallAction;
import unnamed.InstallResultListener;
import unnamed.PreviewProgressView;
import unnamed.PageType;
import unnamed.ActionDispatcher;
import unnamed.StreamUtils;

public class ThemeDisplayActivity extends Activity implements TaskProgressListener {

    /**
     * Keys of the gallery images' tags, rebuilt in each onPause, passed to
     * RRLSApplication.applyConfig there and to initConfig in onStop.
     */
    private Map tagMap = null;

    /**
     * Created in initViews with callback as both install and update listener; dispatchApply does
     * nothing while it is null.
     */
    private ThemeInstallAction pluginLoader;

    /**
     * Built in initViews from progressHelper and leftButton, with this activity as its listener,
     * so it must come after both are assigned.
     */
    private TaskPanelController installer;
    protected PreviewProgressView progressHelper;
    /**
     * Given the range 0 to 100 in initViews; onNewIntent cancels it together with downloadUrl.
     */
    private ThemeDownloadAction progressTracker;
    private TaskHandler downloadTask;

    protected Button leftButton;
    protected Button middleButton;
    protected Button rightButton;
    private View dividerLeftMiddle;
    private View dividerLeft;

    private LinearLayout buttonLayout;

    private ApplicationBar appBar;

    private TextView sizeText;

    private ExtendGallery previewGallery;
    private ThemePreviewAdapter galleryAdapter;
    /**
     * The list last bound; bindPreviewItems compares against it with equals to skip rebinding and
     * keep the current page.
     */
    private ArrayList themeList;
    private int currentPage = 0;

    private ImageView[] dots;
    /**
     * Starts at 1 and keeps its previous value when the adapter is empty, so the dot row never has
     * zero dots.
     */
    private int dotCount = 1;
    /**
     * Index of the dot shown disabled, which marks the selected page.
     */
    private int currentDot;
    private ImageView dot;

    /**
     * Code of the theme now shown; onNewIntent replaces it.
     */
    private String themeCode;

    /**
     * Theme JSON kept while a credential or lock-type screen is open.
     */
    private Object pendingData;
    /**
     * Non-null once downloadTheme has run; onNewIntent uses it to cancel that download.
     */
    private String downloadUrl = null;

    /**
     * Theme code captured by initDots; callbacks compare it to themeCode so a task of a replaced
     * theme does not change the buttons.
     */
    private String pendingCode;

    private InstallResultListener callback = new LoadCallbackImpl(this);

    // Accessors used by the listener classes
    public static int setPageIndex(ThemeDisplayActivity t, int i) {
        return t.currentPage = i;
    }

    public static ThemeDownloadAction getProgressTracker(ThemeDisplayActivity t) {
        return t.progressTracker;
    }

    public static TaskHandler getDownloadTask(ThemeDisplayActivity t) {
        return t.downloadTask;
    }

    /**
     * Delegates to updateDots, which ignores indexes outside the dot range.
     */
    public static void updateDotFor(ThemeDisplayActivity t, int pos) {
        t.updateDots(pos);
    }

    public static TaskPanelController getInstaller(ThemeDisplayActivity t) {
        return t.installer;
    }

    public static int getPageIndex(ThemeDisplayActivity t) {
        return t.currentPage;
    }

    /**
     * Rebinds the existing views for a theme delivered to the running activity, parsing the extra
     * the same way as onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        String jason = bundle.getString("jason");
        DebugLog.error("onNewIntent", "onNewIntent ------------- jason = " + jason);
        JSONObject json = null;
        try {
            json = new JSONObject(jason);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        if (json == null) {
            finish();
            return;
        }
        // Marks the feed entry named by "id" as read.
        ScreenLockApi.markFeedsRead(json.optString("id"), new ThemeLoadCallback(this));
        String themeStr = json.optString("content");
        DebugLog.error("TTT", "themeStr = " + themeStr);
        JSONObject detail = null;
        try {
            detail = new JSONObject(themeStr);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        if (detail == null) {
            finish();
            return;
        }

        String themeName = detail.optString("name");
        appBar.setTitle(themeName);

        galleryAdapter = new ThemePreviewAdapter(this, createPageAdapter());
        previewGallery.setAdapter(galleryAdapter);
        bindPreviewItems(PreviewUtils.getPreviewList(detail, 1), detail);
        downloadTask = null;
        // Cancel with the old installer and progressTracker here, before initViews below replaces
        // both; after that call the old download could no longer be reached.
        if (downloadUrl != null) {
            installer.cancelTask(progressTracker, downloadUrl);
            installer.hidePanel();
        }
        // Reset the button row to the initial download state used by onCreate, since callbacks for
        // the earlier theme may have hidden or changed it.
        setLeftButtonVisible(true);
        setMiddleButtonVisible(false);
        setLeftButtonText(getString(R.string.preview_download));
        leftButton.setEnabled(true);
        dividerLeftMiddle.setVisibility(View.VISIBLE);
        dividerLeft.setVisibility(View.VISIBLE);
        setButtonLayoutVisible(true);

        // The token is taken before the item is cached and is passed to both pool calls below.
        Object pool_id = ThemeDataPool.getLockToken();
        String code = detail.optString("code");
        themeCode = code;
        Object cachedItem = ThemeDataTool.getThemeItem(code);
        JSONObject data;
        // When the item is already cached, the update and fill run while holding that item's
        // monitor, so other code locking the same object does not see a half-filled item.
        if (cachedItem != null) {
            synchronized (cachedItem) {
                data = ThemeDataTool.updateItemIfCached(code, detail);
                ThemeDataTool.fillItemInfo(code, data);
            }
        } else {
            data = ThemeDataTool.updateItemIfCached(code, detail);
            ThemeDataTool.fillItemInfo(code, data);
        }
        ThemeDataPool.putItemWithToken(code, data, pool_id);
        // A theme_update value of 1 also triggers updateItemWithToken after the put.
        if (data.optInt("theme_update") == 1) {
            ThemeDataPool.updateItemWithToken(code, data, pool_id);
        }

        leftButton.setOnClickListener(new PreviewLeftListener(this, detail));
        middleButton.setOnClickListener(new PreviewMiddleListener(this, detail));

        updateSizeInfo(detail);
        // Rebuilds the install and download objects, so later callbacks come from fresh instances.
        initViews();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        String jason = bundle.getString("jason");
        DebugLog.error("TTT", "jason = " + jason);
        JSONObject json = null;
        try {
            json = new JSONObject(jason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            finish();
            return;
        }
        ScreenLockApi.markFeedsRead(json.optString("id"), new ThemeLoadCallback(this));
        String themeStr = json.optString("content");
        DebugLog.error("TTT", "themeStr = " + themeStr);
        JSONObject detail = null;
        try {
            detail = new JSONObject(themeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (detail == null) {
            finish();
            return;
        }
        String themeName = detail.optString("name");
        // The layout is inflated only after both JSON checks pass, so a bad extra finishes without
        // building views.
        setContentView(R.layout.newtheme_preview_layout);

        appBar = (ApplicationBar) findViewById(R.id.appliationbar_detail);
        appBar.configureMode(PageType.THEME_PULL, "");
        appBar.setTitle(themeName);
        appBar.setReturnListener(new BarBackListener(this));

        previewGallery = (ExtendGallery) findViewById(R.id.previewGallery);
        galleryAdapter = new ThemePreviewAdapter(this, createPageAdapter());
        previewGallery.setAdapter(galleryAdapter);
        bindPreviewItems(PreviewUtils.getPreviewList(detail, 1), detail);

        progressHelper = new PreviewProgressView(this, findViewById(R.id.previewProgressBarContainer));

        buttonLayout = (LinearLayout) findViewById(R.id.preview_btn_layout);

        sizeText = (TextView) findViewById(R.id.net_preview_size_count);
        dividerLeft = findViewById(R.id.preview_divide_size_left);

        // button initializing
        leftButton = (Button) findViewById(R.id.preview_left_btn);
        middleButton = (Button) findViewById(R.id.preview_middle_btn);
        rightButton = (Button) findViewById(R.id.preview_right_btn);
        dividerLeftMiddle = findViewById(R.id.preview_divide_left_middle);

        setLeftButtonVisible(true);
        setMiddleButtonVisible(false);
        setLeftButtonText(getString(R.string.preview_download));
        dividerLeftMiddle.setVisibility(View.VISIBLE);
        dividerLeft.setVisibility(View.VISIBLE);

        ThemeDataPool.getInstance();
        Object pool_id = ThemeDataPool.getLockToken();
        String code = detail.optString("code");
        themeCode = code;
        Object cachedItem = ThemeDataTool.getThemeItem(code);
        JSONObject data;
        if (cachedItem != null) {
            synchronized (cachedItem) {
                data = ThemeDataTool.updateItemIfCached(code, detail);
                ThemeDataTool.fillItemInfo(code, data);
            }
        } else {
            data = ThemeDataTool.updateItemIfCached(code, detail);
            ThemeDataTool.fillItemInfo(code, data);
        }
        ThemeDataPool.putItemWithToken(code, data, pool_id);
        if (data.optInt("theme_update") == 1) {
            ThemeDataPool.updateItemWithToken(code, data, pool_id);
        }

        leftButton.setOnClickListener(new PreviewLeftListener(this, detail));
        middleButton.setOnClickListener(new PreviewMiddleListener(this, detail));

        updateSizeInfo(detail);
        // Must run after progressHelper and leftButton are assigned, because TaskPanelController
        // receives both.
        initViews();
    }

    protected void initViews() {
        pluginLoader = new ThemeInstallAction(this).setInstallListener(callback).setUpdateListener(callback);
        installer = new TaskPanelController(progressHelper, leftButton);
        installer.setListener(this);
        progressTracker = new ThemeDownloadAction(this);
        progressTracker.setRange(0, 100);
    }

    /**
     * The sender must be a theme JSONObject; its "file" field forms the download path and the
     * package name is added as a query parameter.
     */
    public void downloadTheme(final Object sender) {
        JSONObject json = (JSONObject) sender;
        // requireNonNull throws if initViews has not yet created the installer.
        downloadTask = new TaskHandler(Objects.requireNonNull(installer));
        downloadUrl = "http://api.mobile.example/" + json.optString("file") + "?pkg=com.qihoo360.launcher.screenlock";
        ExceptionStateMonitor.handleNetworkState(
                new ThemeDownloadRunnable(this, sender)
        );
    }

    /**
     * checkLockMode returns 1 or 2 when the theme requires a password or pattern and has already
     * handled those cases itself, so only a return of 0 reaches the branch below.
     */
    public void applyTheme(Object sender) {
        //只有选择passcode和图案的模式需要进行修改
        int ret = checkLockMode(sender);
        if (0 == ret) {
            // With the pass-lock flag set, the user must confirm the current credential (request
            // 200) before installing; if no intent is returned nothing happens.
            if (AppSettings.getInstance(this).isPassLockMode()) {
                pendingData = sender;
                Intent intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(this);
                if (intent != null) {
                    startActivityForResult(intent, 200);
                }
            } else {
                // Clears the flag so a theme without a lock mode installs as a plain lock.
                AppSettings.getInstance(this).setPassLockMode(false);
                dispatchApply(sender);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop clears the visible items' drawables, so the adapter is notified to bind them
        // again.
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each visible holder whose image tag is a non-blank string adds that key with value 1,
        // and the tag is cleared before the map goes to the application.
        tagMap = new HashMap();
        int childCount = previewGallery.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Object tag = previewGallery.getChildAt(i).getTag();
            if (tag != null && tag instanceof GalleryItemHolder) {
                GalleryItemHolder holder = (GalleryItemHolder) tag;
                String key = (String) holder.imageView.getTag();
                if (key != null && key.trim().length() != 0) {
                    tagMap.put(key, 1);
                    holder.imageView.setTag(null);
                }
            }
        }
        RRLSApplication.applyConfig(tagMap);
    }

    /**
     * Drops the drawables of the visible preview images, then passes the map built in onPause to
     * initConfig.
     */
    @Override
    protected void onStop() {
        super.onStop();
        int childCount = previewGallery.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Object tag = previewGallery.getChildAt(i).getTag();
            if (tag != null && tag instanceof GalleryItemHolder) {
                GalleryItemHolder holder = (GalleryItemHolder) tag;
                holder.imageView.setImageDrawable(null);
            }
        }
        RRLSApplication.initConfig(tagMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appBar stays null when onCreate finished early on bad JSON.
        if (appBar != null) {
            appBar.releaseListeners();
        }
        RRLSApplication.initConfig(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Installs with a second argument of 0 through the install action, whose listener is callback.
     */
    private void dispatchApply(Object x) {
        if (pluginLoader != null) {
            pluginLoader.installTheme(x, 0);
        }
    }

    protected void setButtonLayoutVisible(boolean visible) {
        if (visible) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    protected void setLeftButtonVisible(boolean visible) {
        if (visible) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
    }

    protected void setMiddleButtonVisible(boolean visible) {
        if (visible) {
            middleButton.setVisibility(View.VISIBLE);
        } else {
            middleButton.setVisibility(View.GONE);
        }
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setMiddleButtonText(String text) {
        middleButton.setText(text);
    }

    /**
     * Shortens the download count by truncating digits, not rounding. For a CN locale a count
     * longer than 4 digits drops the last 4 and formats the rest with a unit string, so "123456"
     * passes "12". Elsewhere "1234567" becomes "1 m", "12345" becomes "12 k" and "999" is left as
     * is.
     */
    private void updateSizeText(String size, String count) {
        if (null != count) {

            int len = count.length();
            String country = getResources().getConfiguration().locale.getCountry();
            if (country.equals("CN")) {// 中国
                count = len > 4 ? getString(R.string.preview_detail_download_count_unit, count.substring(0, len - 4)) : count;//下载量单位
            } else { // 其余国家
                count = len > 6 ? new StringBuffer(count.substring(0, len - 6)).append(" m").toString() : (len > 3 ? new StringBuffer(count.substring(0, len - 3)).append(" k").toString() : count);
            }

        }
        // Builds label one, label two, the size, four spaces, the count label and the count,
        // separated by single spaces.
        StringBuffer text = new StringBuffer(getResources().getString(R.string.net_preview_size_one));
        text.append(" ").append(getResources().getString(R.string.net_preview_size_two)).append(" ").append(size).append("    ").append(getResources().getString(R.string.net_preview_count)).append(" ").append(count);
        sizeText.setText(text.toString());
    }

    /**
     * optString yields "" for a missing key, so updateSizeText always receives non-null strings
     * from here.
     */
    public void updateSizeInfo(Object x) {
        JSONObject json = (JSONObject) x;
        String size = json.optString("size");
        String count = json.optString("downloads");
        updateSizeText(size, count);
    }

    /**
     * Returns 2 for a "pattern" lock_mode, 1 for "password" and 0 for any other or missing mode, a
     * missing theme/theme.xml entry or a zip or XML error. The archive is the debug file named by
     * "name" when "debug" is 1, otherwise the file for "code".
     */
    protected int checkLockMode(Object x) {
        int ret_x = 0;
        if (x != null) {
            ZipFile zipFile = null;
            try {
                String apkPath = ((JSONObject) x).optString("code");
                if (((JSONObject) x).optInt("debug") == 1) {
                    zipFile = new ZipFile(LockerFiles.getDebugRtzFile(((JSONObject) x).optString("name")));
                } else {
                    zipFile = new ZipFile(LockerFiles.getRtzFile(apkPath));
                }
                if (zipFile != null) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    ZipEntry xmlEntry = zipFile.getEntry("theme/theme.xml");
                    if (xmlEntry != null) {
                        Document document = builder.parse(zipFile.getInputStream(xmlEntry));
                        Element rootElement = document.getDocumentElement();
                        String mode = rootElement.getAttribute("lock_mode");
                        this.pendingData = x;
                        Intent ret = new Intent();
                        ret.setClass(this, ChooseLockGeneric.class);
                        // If the device already uses the matching lock type the pass-lock flag is
                        // set and the theme installs at once; otherwise ChooseLockGeneric opens
                        // with request 212 and a quality of SOMETHING for a pattern or NUMERIC for
                        // a password.
                        if ("pattern".equalsIgnoreCase(mode)) {
                            if (ScreenLockPasswordUtils.isPatternPolicy(this)) {
                                AppSettings.getInstance(this).setPassLockMode(true);
                                dispatchApply(x);
                            } else {
                                ret.putExtra(
                                        "lockscreen.password_type",
                                        DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
                                startActivityForResult(ret, 212);
                            }
                            ret_x = 2;
                        } else if ("password".equalsIgnoreCase(mode)) {
                            if (ScreenLockPasswordUtils.isPasswordPolicy(this)) {
                                AppSettings.getInstance(this).setPassLockMode(true);
                                dispatchApply(x);
                            } else {
                                ret.putExtra(
                                        "lockscreen.password_type",
                                        DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                                startActivityForResult(ret, 212);
                            }
                            ret_x = 1;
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
                // Closes the archive on every path, including after an exception.
                StreamUtils.closeQuietly(zipFile);
            }

        }
        return ret_x;
    }

    public void setMiddleButtonEnabled(boolean enabled) {
        middleButton.setEnabled(enabled);
    }

    /**
     * Overridable factory for the binder given to ThemePreviewAdapter in onCreate and onNewIntent.
     */
    protected ActionDispatcher createPageAdapter() {
        return new GalleryItemBinder();
    }

    protected void bindPreviewItems(final ArrayList dataList, Object x) {
        // An equal list only refreshes the adapter and keeps currentPage; a new list resets the
        // page to 1 and evicts cached images.
        if (themeList != null && themeList.equals(dataList)) {
            galleryAdapter.notifyDataSetChanged();
        } else {
            // Keys without "#" are gathered first and removed afterwards, because removing while
            // iterating the entry set would break the iteration.
            List<String> unusableTag = new ArrayList<String>();
            for (Map.Entry entry : (Set<Map.Entry>) AsyncImageLoader.imageCache.entrySet()) {
                String key = (String) entry.getKey();
                if (!key.contains("#")) {
                    unusableTag.add(key);
                }
            }
            for (String temp : unusableTag) {
                AsyncImageLoader.imageCache.remove(temp);
            }
            currentPage = 1;
            themeList = dataList;
            galleryAdapter.setData(dataList, x);
        }
        // Runs on both branches: selects the page, rebuilds the dots and reinstalls the page
        // listener.
        previewGallery.setSelection(currentPage);
        setupDots();
        // setupDots has just reset currentDot to 0, so with 3 pages and currentPage 1 dot 1
        // becomes disabled and dot 0 enabled; with a single page the index 1 is out of range and
        // dot 0 stays marked.
        updateDots(currentPage);
        previewGallery.setOnItemSelectedListener(new PageSelectListener(this));

    }

    /**
     * Moves the disabled state from the previous dot to the given one; an index outside 0 to
     * dotCount-1 changes nothing.
     */
    private void updateDots(int current) {
        if (current < 0 || current > (dotCount - 1)) {
            return;
        }
        if (currentDot != current) {
            dots[current].setEnabled(false);
            dots[currentDot].setEnabled(true);
            currentDot = current;
        }
    }

    /**
     * Rebuilds one dot per adapter item inside dot_linearlayout, each tagged with its index, with
     * dot 0 disabled as the current page.
     */
    private void setupDots() {
        if (galleryAdapter.getCount() != 0) {
            dotCount = galleryAdapter.getCount();
        }
        int padding = getResources().getDimensionPixelOffset(R.dimen.banner_switcher_padding);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dot_linearlayout);
        dots = new ImageView[dotCount];
        if (linearLayout != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, getResources()
                    .getDimensionPixelOffset(R.dimen.banner_item_padding_large));
            linearLayout.removeAllViews();
            for (int j = 0; j < dotCount; j++) {
                dot = new ImageView(this);
                dot.setLayoutParams(lp);
                dot.setImageDrawable(getResources()
                        .getDrawable(R.drawable.dot));
                dot.setPadding(padding, 0, padding, 0);
                dots[j] = dot;
                linearLayout.addView(dots[j]);
            }

            // Rereads the dots just added to the layout, enables them all and tags each with its
            // index before dot 0 is marked below.
            for (int i = 0; i < dotCount; i++) {
                dots[i] = (ImageView) linearLayout.getChildAt(i);
                dots[i].setEnabled(true);
                dots[i].setOnClickListener(null);
                dots[i].setTag(Integer.valueOf(i));
            }

            currentDot = 0;
            dots[currentDot].setEnabled(false);
        }
    }

    /**
     * Records which theme the running task belongs to and hides the buttons while it runs.
     */
    @Override
    public void initDots() {
        ThemeDisplayActivity.this.pendingCode = ThemeDisplayActivity.this.themeCode;
        setMiddleButtonEnabled(false);
        setButtonLayoutVisible(false);

    }

    @Override
    public void onCancel() {
        // Acts only while the shown theme is still the one whose task started.
        if (ThemeDisplayActivity.this.pendingCode.equals(ThemeDisplayActivity.this.themeCode)) {
            setMiddleButtonEnabled(false);
            setButtonLayoutVisible(false);
        }

    }

    @Override
    public void selectDot(int i) {
        if (ThemeDisplayActivity.this.pendingCode.equals(ThemeDisplayActivity.this.themeCode)) {
            setMiddleButtonEnabled(false);
            setButtonLayoutVisible(false);
        }
    }

    /**
     * A finished download replaces the download button with an enabled install button and hides
     * the left divider.
     */
    @Override
    public void onSuccess() {
        if (ThemeDisplayActivity.this.pendingCode.equals(ThemeDisplayActivity.this.themeCode)) {
            setLeftButtonVisible(false);
            setMiddleButtonVisible(true);
            setButtonLayoutVisible(true);
            setMiddleButtonText(getString(R.string.preview_install));
            setMiddleButtonEnabled(true);
            dividerLeft.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError() {
        DebugLog.error("TTT", "onProgressFailed ========================");
        if (ThemeDisplayActivity.this.pendingCode.equals(ThemeDisplayActivity.this.themeCode)) {
            setLeftButtonVisible(true);
            setMiddleButtonVisible(false);
            leftButton.setEnabled(true);

            setButtonLayoutVisible(true);
            setMiddleButtonText(getString(R.string.preview_install));
            setMiddleButtonEnabled(true);
            dividerLeftMiddle.setVisibility(View.VISIBLE);
            dividerLeft.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the main screen-lock center and finishes, instead of returning to the previous
     * activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainScreenLockCenterActivity.class));
        finish();
    }
}
