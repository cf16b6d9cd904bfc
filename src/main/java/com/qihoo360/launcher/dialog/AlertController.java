/*
 * Keeps an alert dialog's title, message, icon, list, custom view and three buttons in fields that
 * the setters and static accessors fill, then turns them into views when installContent inflates
 * R.layout.alert_dialog and runs setupView. Panels with nothing to show are hidden or removed, and
 * a button with empty text is hidden and its field left null. Clicks go through an
 * AlertButtonClickListener built with this controller, and the handler on the main looper delivers
 * button messages and dismiss requests. After installContent, only setTitle, setMessage and
 * setIcon still change what is shown; the other fields are read once in setupView.
 */
package com.qihoo360.launcher.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import unnamed.AlertButtonClickListener;

/**
 * The content of unnamed.AlertDialog: title (or a custom title view) with icon, message or list,
 * a custom view, and up to three buttons. AlertParams fills it before installContent lays it out.
 * A button click sends the button's Message (its DialogInterface.OnClickListener is called with the
 * button id) and then message 1, which dismisses the dialog.
 */
public class AlertController {

    /**
     * The what value the handler treats as a dismiss request, with the DialogInterface as obj; it
     * cannot clash with the three BUTTON_* constants, which are negative in the Android API.
     */
    private static final int MSG_DISMISS_DIALOG = 1;

    private final Context context;
    private final DialogInterface dialogInterface;
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    private ListView listView;
    private View view;
    private int viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom;
    private boolean viewSpacingSpecified;
    private View customTitleView;
    private Drawable icon;
    /**
     * -1 means no resource icon; setupView and setIcon load an id only when it is above 0.
     */
    private int iconId = -1;
    private ListAdapter adapter;
    /**
     * -1 means nothing checked; setupView checks and scrolls to the item only when the value is
     * above -1.
     */
    private int checkedItem = -1;
    private boolean inverseBackground;
    /**
     * Either this or inverseBackground is enough to switch the dialog parent to the inverse
     * background colour in setupView.
     */
    private boolean forceInverseBackground;

    private Button buttonPositive, buttonNegative, buttonNeutral;
    private CharSequence buttonPositiveText, buttonNegativeText, buttonNeutralText;
    private Message buttonPositiveMessage, buttonNegativeMessage, buttonNeutralMessage;

    private ScrollView scrollView;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;

    private final Handler handler;

    public static class RecycleListView extends ListView {
        public boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    public AlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;
        // Bound to the main looper, so listener calls and dismiss run on the UI thread whichever
        // thread sends the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // For these what values obj must be a DialogInterface.OnClickListener, as
                // setButton puts there; it is called with the button constant as which.
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogInterface, msg.what);
                    break;
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                }
            }
        };
    }

    public void installContent() {
        // Must run before setContentView, since Window.requestFeature throws once content has been
        // set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.alert_dialog);
        // setupView reads every field once, so setView, setButton, setCustomTitle and the static
        // setters must all be called before installContent.
        setupView();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // Before installContent titleView is null and the text is only stored for setupView.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setView(View view) {
        this.view = view;
        // Clears the flag so padding from an earlier five-argument call is not applied to the new
        // view.
        viewSpacingSpecified = false;
    }

    public void setView(View view, int left, int top, int right, int bottom) {
        this.view = view;
        viewSpacingSpecified = true;
        viewSpacingLeft = left;
        viewSpacingTop = top;
        viewSpacingRight = right;
        viewSpacingBottom = bottom;
    }

    /**
     * Sets a button's text and what a click does: the listener, or else msg, is sent as the
     * button's message.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,
            Message msg) {
        // An explicit msg takes priority over the listener; with both null the button can still
        // appear, but its stored message is null.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
        case DialogInterface.BUTTON_POSITIVE:
            buttonPositiveText = text;
            buttonPositiveMessage = msg;
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            buttonNegativeText = text;
            buttonNegativeMessage = msg;
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            buttonNeutralText = text;
            buttonNeutralMessage = msg;
            break;
        default:
            // Any value other than the three BUTTON_* constants is rejected before anything is
            // stored.
            throw new IllegalArgumentException("Button does not exist");
        }
    }

    /** A resource id above 0 shows that icon; 0 keeps a drawable set with setIcon(Drawable). */
    public void setIcon(int resId) {
        iconId = resId;
        if (iconView != null) {
            // Example: setIcon(0) with no drawable hides the icon view, while a negative id is
            // stored but leaves the view unchanged.
            if (resId > 0) {
                iconView.setImageResource(resId);
            } else if (resId == 0 && icon == null) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        // A null drawable is stored but leaves the current image in place.
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the message scroll view so keys can scroll a long message; before
        // installContent scrollView is null and the result is false.
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    private void setupView() {
        LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.alert_content_panel);
        scrollView = (ScrollView) window.findViewById(R.id.alert_scroll);
        scrollView.setFocusable(false);
        messageView = (TextView) window.findViewById(R.id.alert_message);
        // With a message shown, a list view that was set is never added.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            // With no message the scroll view is emptied, and a list view, if set, replaces it in
            // the content panel at full size.
            scrollView.removeView(messageView);
            if (listView != null) {
                contentPanel.removeView(scrollView);
                contentPanel.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (adapter != null) {
                    listView.setAdapter(adapter);
                    // Example: checkedItem 2 checks row 2 and scrolls to it; the default -1 skips
                    // both.
                    if (checkedItem > -1) {
                        listView.setItemChecked(checkedItem, true);
                        listView.setSelection(checkedItem);
                    }
                }
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }

        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.alert_top_panel);
        iconView = (ImageView) window.findViewById(R.id.alert_icon);
        titleView = (TextView) window.findViewById(R.id.alert_title);
        // A custom title takes priority: all the top panel's children, the icon and title views
        // included, are removed.
        if (customTitleView != null) {
            topPanel.removeAllViews();
            topPanel.addView(customTitleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            } else if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            // No custom title and an empty title hide the whole top panel, icon included.
            topPanel.setVisibility(View.GONE);
        }

        FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.alert_custom);
        if (view != null) {
            customPanel.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Padding is applied only after the five-argument setView.
            if (viewSpacingSpecified) {
                view.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        View.OnClickListener buttonListener = new AlertButtonClickListener(this);
        buttonPositive = setupButton(R.id.alert_button_positive, buttonPositiveText, buttonListener);
        buttonNegative = setupButton(R.id.alert_button_negative, buttonNegativeText, buttonListener);
        buttonNeutral = setupButton(R.id.alert_button_neutral, buttonNeutralText, buttonListener);
        // setupButton returns null for empty text, so three nulls mean there are no buttons and
        // the bar is hidden.
        if (buttonPositive == null && buttonNegative == null && buttonNeutral == null) {
            window.findViewById(R.id.alert_button_panel).setVisibility(View.GONE);
        }

        if (inverseBackground || forceInverseBackground) {
            window.findViewById(R.id.alert_parent).setBackgroundColor(
                    context.getResources().getColor(R.color.alert_inverse_background));
        }
    }

    private Button setupButton(int id, CharSequence text, View.OnClickListener listener) {
        Button button = (Button) window.findViewById(id);
        // Null and empty text both hide the button and leave its field null, which the static
        // getters then return.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return null;
        }
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * These static accessors let code outside this class, such as the click listener built in
     * setupView, read or write private state; each touches one field and does nothing else.
     */
    public static void setInverseBackground(AlertController controller, boolean inverse) {
        controller.inverseBackground = inverse;
    }

    public static void setAdapter(AlertController controller, ListAdapter adapter) {
        controller.adapter = adapter;
    }

    public static void setCheckedItem(AlertController controller, int checkedItem) {
        controller.checkedItem = checkedItem;
    }

    public static void setListView(AlertController controller, ListView listView) {
        controller.listView = listView;
    }

    public static DialogInterface getDialogInterface(AlertController controller) {
        return controller.dialogInterface;
    }

    public static Handler getHandler(AlertController controller) {
        return controller.handler;
    }

    public static Button getPositiveButton(AlertController controller) {
        return controller.buttonPositive;
    }

    public static Button getNegativeButton(AlertController controller) {
        return controller.buttonNegative;
    }

    public static Button getNeutralButton(AlertController controller) {
        return controller.buttonNeutral;
    }

    /**
     * Each message getter returns what setButton stored, or null if that button was never given a
     * listener or message.
     */
    public static Message getPositiveMessage(AlertController controller) {
        return controller.buttonPositiveMessage;
    }

    public static Message getNegativeMessage(AlertController controller) {
        return controller.buttonNegativeMessage;
    }

    public static Message getNeutralMessage(AlertController controller) {
        return controller.buttonNeutralMessage;
    }
}
