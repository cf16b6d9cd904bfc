/*
 * Array adapter for multi-choice lists that restores each row's checked state from
 * AlertParams.checkedItems as rows are bound.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo360.launcher.dialog.AlertController;

class CheckedArrayAdapter extends ArrayAdapter {

    final AlertParams builder;
    final AlertController.RecycleListView listView;

    CheckedArrayAdapter(AlertParams alertParams, Context context,
            int item, int textViewResourceId, CharSequence[] objects,
            AlertController.RecycleListView recycleListView) {
        super(context, item, textViewResourceId, objects);
        builder = alertParams;
        listView = recycleListView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This only ever checks rows: a false entry never unchecks one. checkedItems must be at
        // least as long as the item array, or the index lookup throws.
        View view = super.getView(position, convertView, parent);
        if (builder.checkedItems != null) {
            boolean isItemChecked = builder.checkedItems[position];
            if (isItemChecked) {
                listView.setItemChecked(position, true);
            }
        }
        return view;
    }
}
