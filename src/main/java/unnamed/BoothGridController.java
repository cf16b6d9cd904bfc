/*
 * Runs a list of theme rows inside a given root view. It finds the list, the loading panel and the
 * failure panel, wraps the data source in an IconRowAdapter, and sends adapter, scroll and button
 * events to small listener classes that keep a back reference and read its package-visible fields.
 * A load start shows the loading panel; BoothLoadCompleteListener hides it, reports counts to the
 * PageCallback and starts the refresh thread once. refreshData first makes each local theme's
 * installed flag match the current screen-lock key, then redraws. release detaches the adapter and
 * listeners and nulls the references held here.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.view.ExtendListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoothGridController {

    /**
     * Used for resources, settings, starting installs and sending broadcasts; release sets it to
     * null.
     */
    Context context;
    ExtendListView listView;
    /**
     * BoothItemSelectedCallback reads its data name, and syncInstalledThemes walks it only when it
     * is a LocalThemeData.
     */
    ThemeDataList dataSource;
    private ActionDispatcher pageData;
    /**
     * Package-visible so BoothLoadCompleteListener can read getCount; attachAdapter builds a new
     * one only when this is null.
     */
    IconRowAdapter adapter;
    LinearLayout failedLayout;
    /**
     * Set through setSelectionListener; while it is null, item actions from the adapter are
     * dropped.
     */
    TabActionCallback selectionListener;
    /**
     * Gets page and count reports from BoothLoadCompleteListener, which checks it for null before
     * each call.
     */
    PageCallback eventListener;
    private Button networkButton;
    private Button refreshButton;
    private RelativeLayout loadLayout;
    private ImageView failedText;
    private View loadBackground;
    private View rootView;
    private View headerView;
    /**
     * Raw map from image-tag strings to Integer counts, given by the caller; when it is null,
     * countAndClearTags and recycleThumbnails do nothing.
     */
    private Map tagCounts = null;

    /**
     * Set when refreshThread is started. Together with the isAlive check it means start runs at
     * most once, because starting a Thread a second time throws IllegalThreadStateException.
     */
    boolean threadStarted = false;

    /**
     * Built with this controller at construction and started only from BoothLoadCompleteListener.
     */
    Thread refreshThread = new LockWallpaperSyncThread(this);

    /**
     * The root view must already hold the booth views, because findViews casts each findViewById
     * result. countMap may be null.
     */
    public BoothGridController(Context context, View root, ThemeDataList data, ActionDispatcher pager, PageCallback listener, Map countMap) {
        this.context = context;
        rootView = root;
        dataSource = data;
        pageData = pager;
        eventListener = listener;
        tagCounts = countMap;

        init();
    }


    /**
     * findViews has to run before bindListeners, since the listeners are attached to the adapter
     * and buttons that it creates.
     */
    private void init() {
        findViews();
        bindListeners();
    }

    private void findViews() {
        listView = (ExtendListView) rootView.findViewById(R.id.boothGrid);


        // A blank header with the height of padding_under_tab pushes the first row below the tab
        // strip. It is added before attachAdapter sets any adapter, which older ListView versions
        // require.
        headerView = new View(context);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.padding_under_tab)));
        listView.addHeaderView(headerView);

        // Created here but not attached; attachAdapter puts it on the list.
        adapter = new IconRowAdapter(context, pageData, dataSource);
        failedLayout = (LinearLayout) rootView.findViewById(R.id.boothFailedLayout);
        refreshButton = (Button) rootView.findViewById(R.id.btn_booth_refresh);
        networkButton = (Button) rootView.findViewById(R.id.btn_booth_set_network);
        loadLayout = (RelativeLayout) rootView.findViewById(R.id.boothLoadLayout);
        failedText = (ImageView) rootView.findViewById(R.id.boothFailedText);

        loadBackground = rootView.findViewById(R.id.boothLoadBackground);
    }

    private void bindListeners() {
        // The preview listener shows the loading panel, the change listener handles load
        // completion, and the item listener passes selections on to selectionListener.
        adapter.setPreviewListener(new BoothLoadStartListener(this));
        adapter.setChangeListener(new BoothLoadCompleteListener(this));
        adapter.setItemListener(new BoothItemSelectedCallback(this));
        listView.setOnScrollListener(new PagingScrollListener(this));

        networkButton.setOnClickListener(new BoothNetworkSettingsClickListener(this));
        refreshButton.setOnClickListener(new BoothRefreshClickListener(this));
    }


    /**
     * Hiding uses INVISIBLE rather than GONE, so the failure panel keeps its layout space.
     * setFailedState below behaves the same way.
     */
    public void setFailedVisible(boolean visible) {
        if (visible) {
            failedText.setImageResource(R.drawable.no_themes_failed);
            failedLayout.setVisibility(View.VISIBLE);
        } else {
            failedLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setFailedState(boolean visible) {
        if (visible) {
            failedText.setImageResource(R.drawable.no_themes_failed);
            failedLayout.setVisibility(View.VISIBLE);
        } else {
            failedLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The dimmed background and the loading panel always change together.
     */
    final void setLoadingVisible(boolean visible) {
        if (visible) {
            loadBackground.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.VISIBLE);
        } else {
            loadBackground.setVisibility(View.INVISIBLE);
            loadLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The sync runs first, so the redraw already shows the updated installed flags.
     */
    public void refreshData() {
        syncInstalledThemes();
        adapter.notifyDataSetChanged();
    }

    /**
     * The field keeps its reference, so a later attachAdapter reattaches this same adapter rather
     * than building a new one.
     */
    public void reloadAdapter() {
        adapter.release();

    }

    public void attachAdapter() {
        if (adapter == null) {
            adapter = new IconRowAdapter(context, pageData, dataSource);
        }
        listView.setAdapter(adapter);
    }

    /**
     * For each visible row whose tag is a ThreeLockItem, reads the string tag on the image view of
     * each of up to three icons. It adds one to that tag's count, storing 1 the first time: a tag
     * absent from the map and seen in two rows ends at 2. It then clears the tag from the view.
     * The header added in findViews gets no tag here, so it is skipped.
     */
    public void countAndClearTags() {
        if (tagCounts != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = listView.getChildAt(i);
                Object objTag = childView.getTag();
                if (objTag != null && objTag instanceof ThreeLockItem) {
                    ThreeLockItem line = (ThreeLockItem) objTag;
                    if (line.leftIcon != null) {
                        View view = line.leftIcon;
                        // The icon view's tag must be an ItemHolder, or this cast throws.
                        ItemHolder holder = (ItemHolder) view.getTag();
                        String tag = (String) holder.imageView.getTag();
                        if (tag != null) {
                            Integer curCount = (Integer) tagCounts.get(tag);
                            if (curCount == null) {
                                tagCounts.put(tag, 1);
                            } else {
                                tagCounts.put(tag, curCount + 1);
                            }
                            holder.imageView.setTag(null);
                        }
                    }
                    if (line.middleIcon != null) {
                        View view = line.middleIcon;
                        ItemHolder holder = (ItemHolder) view.getTag();
                        String tag = (String) holder.imageView.getTag();
                        if (tag != null) {
                            Integer curCount = (Integer) tagCounts.get(tag);
                            if (curCount == null) {
                                tagCounts.put(tag, 1);
                            } else {
                                tagCounts.put(tag, curCount + 1);
                            }
                            holder.imageView.setTag(null);
                        }
                    }
                    if (line.rightIcon != null) {
                        View view = line.rightIcon;
                        ItemHolder holder = (ItemHolder) view.getTag();
                        String tag = (String) holder.imageView.getTag();
                        if (tag != null) {
                            Integer curCount = (Integer) tagCounts.get(tag);
                            if (curCount == null) {
                                tagCounts.put(tag, 1);
                            } else {
                                tagCounts.put(tag, curCount + 1);
                            }
                            holder.imageView.setTag(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the drawable of every icon in visible ThreeLockItem rows. Like countAndClearTags, it
     * runs only when tagCounts is non-null.
     */
    public void recycleThumbnails() {
        if (tagCounts != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = listView.getChildAt(i);
                Object objTag = childView.getTag();
                if (objTag != null && objTag instanceof ThreeLockItem) {
                    ThreeLockItem line = (ThreeLockItem) objTag;
                    if (line.leftIcon != null) {
                        View view = line.leftIcon;
                        ItemHolder holder = (ItemHolder) view.getTag();
                        holder.imageView.setImageDrawable(null);
                    }
                    if (line.middleIcon != null) {
                        View view = line.middleIcon;
                        ItemHolder holder = (ItemHolder) view.getTag();
                        holder.imageView.setImageDrawable(null);
                    }
                    if (line.rightIcon != null) {
                        View view = line.rightIcon;
                        ItemHolder holder = (ItemHolder) view.getTag();
                        holder.imageView.setImageDrawable(null);
                    }
                }
            }
        }
    }

    public void release() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        eventListener = null;
        // The list drops its scroll listener and adapter before adapter.unbind, so it no longer
        // calls into the adapter while that adapter is being released.
        listView.setOnScrollListener(null);
        selectionListener = null;
        listView.setAdapter(null);
        adapter.unbind();
        adapter = null;
        rootView = null;
        dataSource = null;
        pageData = null;
        context = null;
    }

    public void setSelectionListener(TabActionCallback callback) {
        selectionListener = callback;
    }

    /**
     * Works only for LocalThemeData. If the current key is a special operator and pass-lock mode
     * is off, it clears the stored key and leaves the rows alone; a null key also returns early.
     * Otherwise, a row marked installed whose code differs gets 0, and the row whose code matches
     * gets 1 and is installed again. Each change goes to the content provider, the JSON object and
     * the pool. Example: current key B with rows A=1 and B=0 ends with A=0, and B=1 installed from
     * B's rtz file.
     */
    public void syncInstalledThemes() {
        if (dataSource instanceof LocalThemeData) {
            int count = ((LocalThemeData) dataSource).themeCount;
            String current = AppSettings.getInstance(context).getCurrentScreenlockKey();
            if (ScreenLockHelper.isSpecialOperator(current) && !AppSettings.getInstance(RRLSApplication.getAppContext()).isPassLockMode()) {
                AppSettings.getInstance(RRLSApplication.getAppContext()).setCurrentScreenlockKeyRaw("");
            } else {
                if (current == null) {
                    return;
                }
                for (int i = 0; i < count; i++) {
                    JSONObject data = dataSource.getItemAt(i);
                    ContentResolver resolver = RRLSApplication.getAppContext().getContentResolver();
                    ContentValues values = new ContentValues();
                    // A token is fetched for each item and passed to putItemWithToken together
                    // with the updated object.
                    final Object token = ThemeDataPool.getLockToken();
                    // optInt gives 0 when the key is missing, so a row without the flag is handled
                    // as not installed.
                    if (data.optInt("theme_installed") == 1) {
                        try {
                            // getString throws JSONException when "code" is missing; the exception
                            // is caught for each item, so the loop goes on to the next row.
                            if (!data.getString("code").equals(current)) {
                                values.put("theme_installed", 0);
                                resolver.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[] {data.getString("code")});
                                data.put("theme_installed", 0);
                                ThemeDataPool.putItemWithToken(data.getString("code"), data, token);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (data.getString("code").equals(current)) {
                                values.put("theme_installed", 1);
                                resolver.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[] {data.getString("code")});
                                data.put("theme_installed", 1);
                                ThemeDataPool.putItemWithToken(data.getString("code"), data, token);
                                // The default theme is installed from a class-path resource, every
                                // other theme from its rtz file.
                                if (current.equals(UpgradeConfig.defaultThemeId)) {
                                    InputStream in = context.getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile);
                                    ThemeInstaller.installFromStream(in, context, UpgradeConfig.defaultThemeId);
                                } else {
                                    File rtz = LockerFiles.getRtzFile(current);
                                    try {
                                        InputStream rtzStream = new FileInputStream(rtz);
                                        ThemeInstaller.installFromStream(rtzStream, context, current);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
