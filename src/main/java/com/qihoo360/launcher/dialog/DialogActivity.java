/*
 * Builds the dialog look in onCreate from R.layout.dialog_activity and keeps the title, message
 * and custom panel views, so the setters work only after onCreate has run. setMessage and
 * setCustomView make their part visible, and setButton shows a button and routes its click to
 * onButtonClick with the button's index.
 */
package com.qihoo360.launcher.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * An activity shown as a dialog: title, message, an optional custom view and up to three buttons
 * (0, 1, 2 from the left). A click on button n calls onButtonClick(n); the subclass decides whether
 * to finish.
 */
public class DialogActivity extends Activity {

    /**
     * setButton's which indexes this array, so only 0, 1 and 2 are valid; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] BUTTON_IDS = { R.id.dialog_button0, R.id.dialog_button1, R.id.dialog_button2 };

    private TextView titleView;
    private TextView messageView;
    private FrameLayout customPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activity);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        customPanel = (FrameLayout) findViewById(R.id.dialog_custom);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setCustomView(View view) {
        // Removing the old children first makes a second call replace the custom view instead of
        // stacking a second one below it.
        customPanel.removeAllViews();
        customPanel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        customPanel.setVisibility(View.VISIBLE);
    }

    public void setButton(final int which, String text) {
        Button button = (Button) findViewById(BUTTON_IDS[which]);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(which);
            }
        });
    }

    /**
     * Does nothing by default, so a click has no effect unless a subclass overrides this method.
     */
    protected void onButtonClick(int which) {
    }
}
