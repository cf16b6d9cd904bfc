/*
 * Shows full-size theme previews from a list of strings held by the adapter. Each row inflates
 * lock_preview_full with a ThemePreviewItem holder, and the ActionDispatcher binds the row's
 * string into it. setItems replaces the contents and addItems appends and notifies.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private ActionDispatcher loader;
    private LayoutInflater inflater;

    public StringListAdapter(Context c, ActionDispatcher loader) {
        context = c;
        items = new ArrayList();
        this.loader = loader;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing. getView passes that null to
        // the dispatcher unchanged.
        Object item = null;
        try {
            item = items.get(position);
        } catch (IndexOutOfBoundsException e) {
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lock_preview_full, null);
            holder = new ThemePreviewItem();
            holder.bindViews(convertView).layout();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        loader.dispatch(getItem(position), holder, 0);
        return convertView;
    }

    public void setItems(ArrayList list) {
        // With a null list the items are still cleared, but addItems returns before
        // notifyDataSetChanged.
        items.clear();
        addItems(list);
    }

    public void addItems(ArrayList list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Each entry is cast to String. A non-string entry throws ClassCastException partway
            // through, and the entries before it stay added.
            String item = (String) list.get(i);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the context and empties the list without notifying observers. The loader and inflater
     * are kept.
     */
    public void release() {
        context = null;
        if (items != null) {
            items.clear();
        }
    }
}
