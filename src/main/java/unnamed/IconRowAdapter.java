/*
 * Shows a ThemeDataList as rows of three icons, left, middle and right, each held by a
 * ThreeLockItem. Each icon's holder is given its data index and then filled by the
 * ActionDispatcher. For the "local_theme_data" list, when ThemeApplier.conflict is set, the first
 * row's middle cell is a fixed random-mode cell and every later index shifts back by one. The
 * constructor registers the adapter as the list's listener. unbind() detaches it and clears its
 * references.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class IconRowAdapter extends BaseAdapter implements DataChangeListener {

    private Context context;
    private ThemeDataList dataSource;
    private ActionDispatcher loader;
    private LayoutInflater inflater;
    private ItemActionListener itemListener;
    private LoadStartListener previewListener;
    private DataChangeListener changeListener;

    public IconRowAdapter(Context c, ActionDispatcher loader, ThemeDataList ds) {
        context = c;
        dataSource = ds;
        this.loader = loader;
        inflater = LayoutInflater.from(c);
        dataSource.loadData(this);
    }

    public void setItemListener(ItemActionListener listener) {
        itemListener = listener;
    }

    public void setPreviewListener(LoadStartListener listener) {
        previewListener = listener;
    }

    public void setChangeListener(DataChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Despite its name, this method keeps every reference. It signals a load start and asks the
     * list to refresh. unbind() is the detaching call.
     */
    public void release() {
        if (null != previewListener) previewListener.onLoadStart();
        dataSource.refresh();
    }

    public void refresh() {
        // Only a list that reports itself not ready is reset. A ready list is left alone, and no
        // load start is signalled.
        if (!dataSource.isReady()) {
            if (null != previewListener) previewListener.onLoadStart();
            dataSource.reset();
        }
    }

    @Override
    public int getCount() {
        // The random-mode cell counts as one more item. With 6 items the conflict layout needs
        // ceil(7/3) = 3 rows, while the plain layout needs ceil(6/3) = 2.
        if ("local_theme_data".equals(dataSource.getDataName()) && ThemeApplier.conflict) {
            return (int) Math.ceil((dataSource.getItemCount() + 1) / 3f);
        }
        return (int) Math.ceil(dataSource.getItemCount() / 3f);
    }

    @Override
    public Object getItem(int position) {
        ArrayList objects = new ArrayList();
        int datas = dataSource.getItemCount();
        for (int i = position * 3; i < 3; i++) {
            if (i < datas)
                objects.add(dataSource.getItemAt(i));
        }
        // The position is used directly as a data index, not as a row, so getItem(1) returns item
        // 1 and not row 1's first item.
        return dataSource.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The start time is used only for the debug log of how long this row took to build.
        long t1 = System.currentTimeMillis();
        ThreeLockItem item;
        // Each row view is inflated and bound once. Its ThreeLockItem is kept in the tag for
        // recycling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lock_icon_seats, null);
            item = new ThreeLockItem();
            item.bindViews(convertView).layout((Activity) context).bindListeners(dataSource, itemListener);
            convertView.setTag(item);
        } else {
            item = (ThreeLockItem) convertView.getTag();
        }
        if ("local_theme_data".equals(dataSource.getDataName()) && ThemeApplier.conflict) {
            View v;
            // Conflict layout trace: row 0 shows data 0, the random cell and data 1. Row 1 starts
            // at 3 - 1 = 2 and shows 2, 3 and 4. Row 2 starts at 5.
            int i = position * 3;
            // the first row holds an extra leading cell, so later rows shift back by one
            if (position > 0) i--;
            v = item.leftIcon;
            if (null != v) {
                // A null item makes the icon INVISIBLE, so it keeps its place in the row.
                JSONObject json = dataSource.getItemAt(i);
                if (null != json) {
                    v.setVisibility(View.VISIBLE);
                    ViewHolder holder = (ViewHolder) v.getTag();
                    ((ItemHolder) holder).position = i;
                    loader.dispatch(json, holder, 0);
                } else v.setVisibility(View.INVISIBLE);
            }
            if (position == 0) {
                v = item.middleIcon;
                v.setVisibility(View.VISIBLE);
                ItemHolder holder = (ItemHolder) v.getTag();
                // Position -1 marks the random-mode cell, which has no data index. resetRandom
                // redraws it instead of a dispatch.
                holder.position = -1;
                holder.holder.resetRandom(context);
            } else {
                v = item.middleIcon;
                // The pre-increment advances i before the lookup, so the middle and right cells
                // take the next two indices after the left one.
                JSONObject json = dataSource.getItemAt(++i);
                if (null != json) {
                    v.setVisibility(View.VISIBLE);
                    ViewHolder holder = (ViewHolder) v.getTag();
                    ((ItemHolder) holder).position = i;
                    loader.dispatch(json, holder, 0);
                } else v.setVisibility(View.INVISIBLE);
            }
            v = item.rightIcon;
            JSONObject json = dataSource.getItemAt(++i);
            if (null != json) {
                v.setVisibility(View.VISIBLE);
                ViewHolder holder = (ViewHolder) v.getTag();
                ((ItemHolder) holder).position = i;
                loader.dispatch(json, holder, 0);
            } else v.setVisibility(View.INVISIBLE);
        } else {
            // Plain layout: row r shows indices 3r, 3r+1 and 3r+2. For example, row 2 shows 6, 7
            // and 8.
            int i = position * 3;
            View v;
            v = item.leftIcon;
            if (null != v) {
                JSONObject json = dataSource.getItemAt(i);
                if (null != json) {
                    v.setVisibility(View.VISIBLE);
                    ViewHolder holder = (ViewHolder) v.getTag();
                    ((ItemHolder) holder).position = i;
                    loader.dispatch(json, holder, 0);
                } else v.setVisibility(View.INVISIBLE);
            }

            v = item.middleIcon;
            JSONObject json = dataSource.getItemAt(++i);
            if (null != json) {
                v.setVisibility(View.VISIBLE);
                ViewHolder holder = (ViewHolder) v.getTag();
                ((ItemHolder) holder).position = i;
                loader.dispatch(json, holder, 0);
            } else v.setVisibility(View.INVISIBLE);

            v = item.rightIcon;
            JSONObject json2 = dataSource.getItemAt(++i);
            if (null != json2) {
                v.setVisibility(View.VISIBLE);
                ViewHolder holder = (ViewHolder) v.getTag();
                ((ItemHolder) holder).position = i;
                loader.dispatch(json2, holder, 0);
            } else v.setVisibility(View.INVISIBLE);
        }
        DebugLog.debug("LockScreenIconAdapter", "Length: " + (System.currentTimeMillis() - t1));
        return convertView;
    }

    @Override
    public void onDataChanged(int type, int status) {
        // As in the other adapters, a nonzero type refreshes views before the outer listener is
        // told. Type 0 only reaches the listener.
        if (0 != type) notifyDataSetChanged();
        if (null != changeListener) changeListener.onDataChanged(type, status);
    }

    /**
     * Detaches this adapter from its data source and drops all held references.
     */
    public void unbind() {
        // Registering null replaces this adapter as the list's listener. After this, every other
        // method would fail on the nulled fields.
        dataSource.loadData((DataChangeListener) null);
        context = null;
        dataSource = null;
        loader = null;
        inflater = null;
        previewListener = null;
        changeListener = null;
        itemListener = null;
    }
}
