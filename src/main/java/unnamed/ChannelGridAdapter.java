/*
 * Grid adapter over a PagedDataLoader for a channel list. The constructor registers the adapter as
 * the loader's change listener. Each cell is a ChannelLockItem whose icon holder is filled by the
 * ActionDispatcher. Data changes are passed on to an optional listener and to a Handler as message
 * 0. release() unregisters the adapter and nulls every reference, so it must be the last call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo360.launcher.screenlock.R;

import org.json.JSONObject;

public class ChannelGridAdapter extends BaseAdapter implements DataChangeListener {
    private Context context;
    private PagedDataLoader dataSource;
    private ActionDispatcher loader;
    private LayoutInflater inflater;
    private Handler handler;

    private ItemActionListener itemListener;
    private LoadStartListener previewListener;
    private DataChangeListener changeListener;

    public ChannelGridAdapter(Context c, ActionDispatcher loader, PagedDataLoader ds, Handler handler) {
        context = c;
        dataSource = ds;
        this.loader = loader;
        inflater = LayoutInflater.from(c);
        dataSource.loadData(this);
        this.handler = handler;
    }

    /**
     * The preview listener is told first, so it can show a loading state before the loader starts
     * fetching the first page.
     */
    public void clearData() {
        if (null != previewListener) previewListener.onLoadStart();
        dataSource.fetchFirstPage();
    }

    @Override
    public int getCount() {
        // With 6 data items the grid reports 7 cells, and position 6 is the extra cell. With 5
        // items it reports 5 cells.
        int count = getDataCount();
        // more than five items get one extra trailing cell
        return count > 5 ? count + 1 : count;
    }

    public int getDataCount() {
        return dataSource.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelLockItem item;
        // A cell is inflated and bound only once. Its ChannelLockItem lives in the view tag and is
        // reused when the view is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lock_icon_channel, null);
            item = new ChannelLockItem();
            item.bindViews(convertView).layout((Activity) context).bindListeners(dataSource, itemListener);
            convertView.setTag(item);
        } else {
            item = (ChannelLockItem) convertView.getTag();
        }

        View v;
        ItemHolder holder;
        v = item.channelIcon;
        if (null != v) {
            holder = (ItemHolder) v.getTag();
            // The extra trailing cell sits at index getDataCount(). It stays visible with its
            // holder state cleared instead of being bound to data.
            if (position == getDataCount()) {
                v.setVisibility(View.VISIBLE);
                holder.holder.clearState();
                return convertView;
            }
            JSONObject json = dataSource.getItemAt(position);
            // A null item makes the icon INVISIBLE, not GONE, so the cell keeps its size in the
            // grid.
            if (null != json) {
                v.setVisibility(View.VISIBLE);
                // The holder records which data index it now shows, so a recycled holder never
                // keeps its old position.
                holder.position = position;
                loader.dispatch(json, holder, 0);
            } else v.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void onDataChanged(int type, int status) {
        // A nonzero type causes two notifications, one here and one at the end. Type 0 causes only
        // the final one.
        if (0 != type) notifyDataSetChanged();
        if (null != changeListener) {
            changeListener.onDataChanged(type, status);
        }
        // Message 0 goes to the handler on every change, after the outer listener has run.
        handler.sendEmptyMessage(0);
        notifyDataSetChanged();
    }

    public void release() {
        // Registering null replaces this adapter as the loader's listener before the references
        // are dropped.
        dataSource.loadData((DataChangeListener) null);
        context = null;
        dataSource = null;
        loader = null;
        inflater = null;
        handler = null;
        previewListener = null;
        changeListener = null;
        itemListener = null;
    }
}
