/*
 * Item click listener for multi-choice dialog lists: it copies the list's checked state into
 * AlertParams.checkedItems and reports it to the multi-choice listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.dialog.AlertController;

class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final AlertController controller;
    final AlertParams builder;
    final AlertController.RecycleListView listView;

    MultiChoiceItemClickListener(AlertParams alertParams, AlertController.RecycleListView recycleListView,
                                 AlertController alertController) {
        builder = alertParams;
        listView = recycleListView;
        controller = alertController;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (builder.checkedItems != null) {
            // The list has already toggled the row by the time this listener runs, so the saved
            // value is the new state; CheckedArrayAdapter reapplies it when the row is bound
            // again.
            builder.checkedItems[position] = listView.isItemChecked(position);
        }
        // AlertParams attaches this listener only when multiChoiceListener is set and
        // itemsListener is not.
        builder.multiChoiceListener.onClick(AlertController.getDialogInterface(controller), position,
                listView.isItemChecked(position));
    }
}
