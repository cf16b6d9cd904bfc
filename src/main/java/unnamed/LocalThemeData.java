/*
 * Theme list for the local tab that tracks how many codes it holds in themeCount; the add, insert,
 * remove and clear overrides keep that count in step. refresh clears the list and starts one local
 * query at a time. ThemeQueryCallback then fills the list and the shared pool, after which
 * updateAdapter either fetches online data for the themes that need it or flushes the pool size to
 * the registered listener. loadData only stores that listener; nothing loads until refresh runs.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeData extends ThemeDataList {
    public LocalThemeData(Context context) {
        this.context = context;
    }

    public LocalThemeData() {}

    Context context;

    /**
     * Listener told of data changes; the callback classes read it, and release clears it.
     */
    DataChangeListener callback;

    /**
     * Codes accepted by the overridden add and insert calls, minus successful removals.
     */
    public int themeCount = 0;

    private boolean loadingStarted = false;

    @Override
    public void loadData(DataChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void refresh() {
        clearItems();
        loadLocalThemes();
    }

    @Override
    public void reset() {
        if (callback != null) {
            // Reports an empty list, with the same -2 second argument the other flushes pass.
            callback.onDataChanged(0, -2);
        }
    }

    @Override
    public void clearItems() {
        super.clearItems();
        this.themeCount = 0;
    }

    @Override
    public boolean addItem(String code) {
        boolean added = super.addItem(code);
        if (added) {
            themeCount++;
            return true;
        }
        return false;
    }

    @Override
    public boolean insertItem(int position, String code) {
        boolean inserted = super.insertItem(position, code);
        if (inserted) {
            themeCount++;
            return true;
        }
        return false;
    }

    @Override
    public boolean removeItem(String code) {
        boolean removed= super.removeItem(code);
        if (removed) {
            themeCount--;
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Ready when the base list's count matches the tracked count; an add that bypasses these
        // overrides would break the match.
        return getItemCount() == themeCount;
    }

    private void loadLocalThemes() {
        DebugLog.debug("LocalThemeData", "[R]Get Theme In Local.");
        // Overlapping refresh calls start only one query; updateAdapter resets the flag when the
        // load ends.
        synchronized (this) {
            if (loadingStarted) {
                return;
            }
            loadingStarted = true;
        }
        DebugLog.debug("LocalThemeData", "[A]Get Theme In Local.");
        final List<String> toUpdate = new ArrayList<String>();
        final List<String> themeNames = new ArrayList<String>();
        // The pool's lock token is taken now and passed to every callback, and each of them writes
        // to the pool with it.
        final Object data = ThemeDataPool.getLockToken();
        String t = AppSettings.getInstance(context).getCurrentScreenlockKey();
        new LocalThemeQueryTask(new ThemeQueryCallback(this, t, themeNames, data, toUpdate)).execute();
    }

    void updateAdapter(List<String> localThemes, Object data) {
        // Online path, taken only with a connected network: the converter reports ranks, statuses
        // and progress through the three callbacks.
        if (SystemInfoMonitor.getConnectedNetworkScore() > 0) {
            LocalThemeConverter.getInstance().loadThemes(
                    localThemes, new ThemeRankUpdater(this, data),
                    new ThemeStatusCallback(this, data),
                    new ThemeProgressCallback(this));
        } else {
            DebugLog.debug("LocalThemeData", "Update Local Adapter in Thread1");
            if (callback != null) {
                DebugLog.debug("LocalThemeData", "flush in LocalThemeData");
                callback.onDataChanged(ThemeDataPool.getItemCount(), -2);
            }
        }
        // The list the row callbacks filled is emptied, and resetting the flag lets the next
        // refresh start a new query.
        localThemes.clear();
        loadingStarted = false;
    }

    @Override
    public void release() {
        super.release();
        callback = null;
    }
}
