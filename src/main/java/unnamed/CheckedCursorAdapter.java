/*
 * Cursor adapter for multi-choice lists: each row shows the label column, and its checked state
 * comes from the checked column of the current cursor row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.qihoo360.launcher.dialog.AlertController;

class CheckedCursorAdapter extends CursorAdapter {
    final AlertParams builder;
    final AlertController.RecycleListView listView;
    private final int labelIndex;
    private final int checkedIndex;

    CheckedCursorAdapter(AlertParams alertParams, Context context, Cursor cursor,
            boolean autoRequery, AlertController.RecycleListView recycleListView) {
        super(context, cursor, autoRequery);
        builder = alertParams;
        listView = recycleListView;
        Cursor c = getCursor();
        // The column indexes are looked up once. getColumnIndexOrThrow throws when labelColumn or
        // checkedColumn is missing, so the failure happens at construction rather than while
        // binding.
        labelIndex = c.getColumnIndexOrThrow(builder.labelColumn);
        checkedIndex = c.getColumnIndexOrThrow(builder.checkedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CheckedTextView text = (CheckedTextView) view.findViewById(DialogIds.text1);
        text.setText(cursor.getString(labelIndex));
        // Only a stored value of exactly 1 counts as checked; 0, 2 or any other number unchecks
        // the row.
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedIndex) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return builder.inflater.inflate(DialogLayouts.select_dialog_multichoice,
                parent, false);
    }

}
