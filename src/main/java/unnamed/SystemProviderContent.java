/*
 * Queries an Android content provider and spreads the results into named parameters. parse reads
 * the projection, the selection with its comma-split arguments and the sort order, adds one
 * ProviderVariable per variable child, and may register a ProviderObserver that calls refresh on
 * changes. doUpdate runs the query, lets each variable read the cursor, and stores the row count
 * under the item's own name. release unregisters the observer.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;
import java.util.Observable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SystemProviderContent extends ContentItem {
    private String order;
    private String where;
    private String[] whereParams;
    private String[] columns;
    private ProviderObserver observer;
    /**
     * Time of the last query that returned true; update() throttles against it.
     */
    private long lastUpdate;

    public SystemProviderContent(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void parse(LockScreenState action, Element e) throws ActionException {
        super.parse(action, e);
        this.order = e.getAttribute("order");
        Log.v(logTag, "  order=" + this.order);
        this.where = e.getAttribute("where");
        String where_paras = e.getAttribute("where_paras");
        if (StringUtils.isNotEmpty(where_paras)) {
            // The split does no trimming, so "a, b" yields an argument with a leading space.
            this.whereParams = where_paras.split(",");
        }
        Log.v(logTag, "  where=" + this.where);
        Log.v(logTag, "  where parameter=" + where_paras);
        String strColumns = e.getAttribute("columns");
        if (StringUtils.isNotEmpty(strColumns)) {
            this.columns = strColumns.split(",");
        }
        Log.v(logTag, "  columns=" + strColumns);
        NodeList list = e.getElementsByTagName("variable");
        if (list != null) {
            int total = list.getLength();
            for (int i = 0; i < total; i++) {
                Element command = (Element) list.item(i);
                ProviderVariable var = new ProviderVariable();
                var.parse(action, command);
                this.variables.add(var);
            }
        }
        boolean autoMode = false;
        // an explicit oburi is observed only in auto update mode
        String oburiStr = e.getAttribute("oburi");
        if (StringUtils.isNotEmpty(oburiStr)) {
            autoMode = updateMode == UpdateMode.AUTO;
        } else {
            // auto update mode
            if (updateMode == UpdateMode.AUTO) {
                // uriBuilder parameter is empty, we can register an observer
                // for uri
                if (StringUtils.isEmpty(e.getAttribute("uri_paras"))) {
                    // When oburi is absent and uri_paras is set, no observer is registered.
                    oburiStr = e.getAttribute("uri");
                    autoMode = true;
                }
            }
        }
        // register an observer to refresh
        if (autoMode) {
            this.observer = new ProviderObserver(this, this.handler);
            ContentResolver resolver = this.context.getContentResolver();
            // Passing true also delivers changes for URIs below the observed one.
            resolver.registerContentObserver(Uri.parse(oburiStr), true,
                    this.observer);
        }
    }

    @Override
    protected boolean doUpdate() {
        Log.v(logTag, "update system content provider content!" + this.uri);
        // Returning true here, and for a null cursor below, counts as success, so lastUpdate still
        // advances.
        if (context == null || uri == null) {
            return true;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = null;
        int total = 0;
        try {
            cur = resolver.query(this.uri, this.columns, this.where,
                    this.whereParams, this.order);
            if (cur == null) {
                return true;
            }
            // The count is taken before the variables read the cursor, so finally can publish it
            // even when a later step throws.
            total = cur.getCount();
            for (BaseContentVariable variable : this.variables) {
                variable.getValue(cur);
            }
            return true;
        } catch (Exception e) {
            Log.v(logTag, "query exception: Uri=" + this.uri + ", Projection="
                    + Arrays.toString(this.columns) + ", Selection=" + this.where
                    + ", SelectionParas=" + Arrays.toString(this.whereParams) + ", Order="
                    + this.order);
            Log.v(logTag, "Exception=" + e.toString());
            return false;
        } finally {
            if (cur != null) {
                if (this.name != null) {
                    // Published only when a cursor was obtained; for example, 3 rows store 3 under
                    // the item's name.
                    ParameterContainer.setValue(this.name, total);
                    Log.v(logTag, " result count is " + total);
                }
                cur.close();
            }

        }
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // The currentTimeMillis difference is compared directly with intervalSeconds; for example,
        // with 30 a query runs once more than 30 have passed since lastUpdate.
        if (intervalSeconds <= 0
                || System.currentTimeMillis() - this.lastUpdate > intervalSeconds) {
            this.generateUri();
            boolean ret = doUpdate();
            if (ret) {
                this.lastUpdate = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void query() {
        // Forces a query with no throttling.
        this.refresh();
    }

    @Override
    public void release() {
        if (this.observer != null) {
            this.context.getContentResolver().unregisterContentObserver(
                    this.observer);
        }
    }
}
