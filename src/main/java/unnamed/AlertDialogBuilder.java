/*
 * Fluent builder that records dialog settings in an AlertParams object and turns them into an
 * AlertDialog in create(). Each setter stores into P and returns this for chaining, and setters
 * that take resource ids resolve the text through the context immediately. create() builds a
 * dialog with the default theme, copies P into its controller, then sets cancel and key handling;
 * show() calls create() and then shows the result.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

public class AlertDialogBuilder {
    private final AlertParams P;

    public AlertDialogBuilder(Context context) {
        P = new AlertParams(context);
    }

    /**
     * The resource is resolved at once, so a later setTitle call of either form replaces the text.
     */
    public AlertDialogBuilder setTitle(int titleId) {
        P.title = P.context.getText(titleId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        P.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        P.message = P.context.getText(messageId);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        P.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId,
            final DialogInterface.OnClickListener listener) {
        P.positiveText = P.context.getText(textId);
        P.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        P.positiveText = text;
        P.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId,
            final DialogInterface.OnClickListener listener) {
        P.negativeText = P.context.getText(textId);
        P.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        P.negativeText = text;
        P.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        P.neutralText = text;
        P.neutralListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        P.cancelListener = onCancelListener;
        return this;
    }

    public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        P.keyListener = onKeyListener;
        return this;
    }

    /**
     * Marks the list single-choice, so item clicks go to the listener with the clicked index, and
     * SingleChoiceItemClickListener then leaves the dialog open.
     */
    public AlertDialogBuilder setItems(CharSequence[] items,
            int checkedItem, final DialogInterface.OnClickListener listener) {
        P.items = items;
        P.itemsListener = listener;
        P.checkedItem = checkedItem;
        P.isSingleChoice = true;
        return this;
    }

    /**
     * Works like setItems but with a caller-supplied adapter; AlertParams uses this adapter only
     * when no cursor is set and multi-choice is off.
     */
    public AlertDialogBuilder setAdapterItems(ListAdapter adapter,
            int checkedItem, final DialogInterface.OnClickListener listener) {
        P.adapter = adapter;
        P.itemsListener = listener;
        P.checkedItem = checkedItem;
        P.isSingleChoice = true;
        return this;
    }

    /**
     * Clears viewSpacingSpecified so apply() calls the plain setView with no spacing values.
     */
    public AlertDialogBuilder setView(View view) {
        P.view = view;
        P.viewSpacingSpecified = false;
        return this;
    }

    public AlertDialog create() {
        final AlertDialog dialog = new AlertDialog(P.context);
        // Must come before showing, because the controller's content is installed in
        // AlertDialog.onCreate, which runs when the dialog is first shown.
        P.apply(dialog.controller);
        dialog.setCancelable(P.cancelable);
        dialog.setOnCancelListener(P.cancelListener);

        // A null key listener is skipped rather than passed to the dialog.
        if (P.keyListener != null) {
            dialog.setOnKeyListener(P.keyListener);
        }
        return dialog;
    }

    public AlertDialog show() {
        final AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
