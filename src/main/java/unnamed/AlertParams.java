/*
 * Holds every option for one alert dialog and copies them into an AlertController in apply().
 * apply() sets the background, the title or custom title, the icon, the message and up to three
 * buttons. It then builds a list when items, a cursor or an adapter is present, and finally
 * attaches any custom view. createListView chooses the adapter from the choice flags and from
 * whether a cursor is set, and it wires click listeners that keep reading these fields while the
 * dialog runs, so the object stays in use after apply().
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

import com.qihoo360.launcher.dialog.AlertController;

public class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;

    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    public boolean cancelable;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnKeyListener keyListener;
    public DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public boolean forceInverse;
    public CharSequence[] items;
    public Drawable icon;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemsListener;
    public View view;
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;
    public boolean viewSpacingSpecified;
    public boolean[] checkedItems;
    public boolean isMultiChoice;
    public boolean isSingleChoice;
    public int checkedItem;
    public View customTitleView;
    public Cursor cursor;
    public String labelColumn;
    public String checkedColumn;
    public boolean recycleOnMeasure;
    public boolean inverseBackground;

    public int iconId = 0;
    public ListViewPreparer listViewPreparer;

    /**
     * Defaults are: cancelable, no checked item (-1) and recycling on measure. The inflater is
     * fetched once here and reused by the list adapters.
     */
    public AlertParams(Context context) {
        viewSpacingSpecified = false;
        checkedItem = -1;
        recycleOnMeasure = true;
        inverseBackground = false;
        this.context = context;
        cancelable = true;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void apply(AlertController dialog) {
        AlertController.setInverseBackground(dialog, inverseBackground);
        
        // A custom title view takes precedence, and the title text and icons are ignored when it
        // is set.
        if (customTitleView != null) {
            dialog.setCustomTitle(customTitleView);
        } else {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            }
            if (iconId >= 0) {
                dialog.setIcon(iconId);
            }
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        // A button is added only when its text is set; a null listener is still passed along with
        // the text.
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                    positiveListener, null);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                    negativeListener, null);
        }
        if (neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText,
                    neutralListener, null);
        }
        if (forceInverse) {
            dialog.setInverseBackgroundForced(true);
        }

        // For a list, the client can either supply an array of items or an
        // adapter or a cursor
        if ((items != null) || (cursor != null) || (adapter != null)) {
            createListView(dialog);
        }
        if (view != null) {
            // Spacing values are used only when viewSpacingSpecified is true, and
            // AlertDialogBuilder.setView always clears that flag.
            if (viewSpacingSpecified) {
                dialog.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                        viewSpacingBottom);
            } else {
                dialog.setView(view);
            }
        }
    }
    /**
     * Builds the list view and its adapter and hands both to the controller. In multi-choice mode
     * it uses CheckedArrayAdapter over items, or CheckedCursorAdapter when a cursor is set.
     * Otherwise a cursor gives a SimpleCursorAdapter on labelColumn, and without a cursor a
     * supplied adapter wins over an ArrayAdapter of items.
     */
    private void createListView(final AlertController dialog) {
        final AlertController.RecycleListView listView = (AlertController.RecycleListView) inflater
                .inflate(DialogLayouts.select_dialog, null);
        ListAdapter adapter;

        // In multi-choice mode a supplied adapter is never used; only items or cursor feed the
        // list.
        if (isMultiChoice) {
            if (cursor == null) {
                adapter = new CheckedArrayAdapter(this, context,
                        DialogLayouts.select_dialog_multichoice,
                        DialogIds.text1, items, listView);
            } else {
                adapter = new CheckedCursorAdapter(this, context, cursor, false,
                        listView);
            }
        } else {
            // The row layout depends on isSingleChoice and is shared by the array and cursor
            // adapters, but a supplied adapter keeps its own rows.
            int layout = isSingleChoice
                ? DialogLayouts.select_dialog_singlechoice
                : DialogLayouts.select_dialog_item;
            if (cursor == null) {
                adapter = (this.adapter != null) ? this.adapter
                        : new ArrayAdapter<CharSequence>(context,
                                layout,
                                DialogIds.text1, items);
            } else {
                adapter = new SimpleCursorAdapter(context, layout,
                        cursor, new String[]{labelColumn}, new int[]{DialogIds.text1});
            }
        }

        // The preparer runs first, so the item listeners and choice mode set below replace the
        // preparer's settings wherever they are applied.
        if (listViewPreparer != null) {
            listViewPreparer.prepareListView(listView);
        }

        AlertController.setAdapter(dialog, adapter);
        AlertController.setCheckedItem(dialog, checkedItem);

        // itemsListener takes precedence over multiChoiceListener; with neither set, item clicks
        // get no handler here.
        if (itemsListener != null) {
            listView.setOnItemClickListener(new SingleChoiceItemClickListener(
                    this, dialog));
        } else if (multiChoiceListener != null) {
            listView.setOnItemClickListener(new MultiChoiceItemClickListener(
                    this, listView, dialog));
        }
        if (itemSelectedListener != null) {
            listView.setOnItemSelectedListener(itemSelectedListener);
        }
        // Single choice wins when both flags are set; with neither flag, the list keeps the choice
        // mode it was inflated with.
        if (isSingleChoice) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        } else if (isMultiChoice) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        }
        listView.recycleOnMeasure = recycleOnMeasure;
        AlertController.setListView(dialog, listView);
    }
}
