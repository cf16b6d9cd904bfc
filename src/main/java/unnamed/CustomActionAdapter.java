/*
 * Turns a list of AppItem objects into single-choice text rows. The list is held by reference:
 * setItems swaps it, and getCount and getView read it on each call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.CustomActionActivity;

import java.util.ArrayList;

/**
 * Rows of the custom action list: icon and label of each action or app.
 */
public class CustomActionAdapter extends BaseAdapter {
    final CustomActionActivity activity;
    /**
     * Untyped list; every element must be an AppItem, because getView casts it. It stays null
     * until setItems is called.
     */
    private ArrayList items;
    private final LayoutInflater inflater;

    public CustomActionAdapter(CustomActionActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself; nothing here tells the list view to redraw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty before setItems.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null check here, so the list must already be set and the
        // position in range.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the root of the row layout must be a
        // CheckedTextView, because of the cast below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_select_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        AppItem item = (AppItem) items.get(position);
        textView.setText(item.getLabel());
        // setCompoundDrawables does not size the icon, so it is drawn only if its bounds were set
        // beforehand.
        textView.setCompoundDrawables(item.getIcon(), null, null, null);
        return convertView;
    }
}
