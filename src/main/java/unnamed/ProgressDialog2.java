/*
 * Progress and message are kept in fields, so values set before the dialog is created are applied
 * in onCreate. After that, each update goes through the main-looper handler, which redraws the bar
 * from the progress field and, when text is given, the message.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * A blocking progress dialog (0 to 100) with a message. Worker threads report through it:
 * setProgress/setProgressPosition, and messages to getHandler() whose data carries "change_text"
 * as the new message.
 */
public class ProgressDialog2 extends Dialog {

    private ProgressBar progressBar;
    private TextView messageView;
    private CharSequence message;
    private int progress;

    /**
     * Bound to the main looper, so setProgress can be called from a worker thread while the bar is
     * updated on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The empty messages that setProgress sends have no "change_text", so only the bar is
            // refreshed; a message that carries text updates both.
            String text = msg.getData().getString("change_text");
            if (text != null) {
                setMessageText(text);
            }
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    };

    public ProgressDialog2(Context context) {
        super(context);
        // Not cancelable, so neither back nor an outside tap closes it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        progressBar = (ProgressBar) findViewById(R.id.dialog_progress);
        messageView = (TextView) findViewById(R.id.dialog_message);
        // The range is fixed at 0 to 100, so callers pass percentages; for example, 50 shows half
        // the bar.
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        messageView.setText(message);
    }

    public Handler getHandler() {
        return handler;
    }

    public void setMessageText(String text) {
        message = text;
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    public void setProgress(int value) {
        progress = value;
        handler.sendEmptyMessage(0);
    }

    public void setProgressPosition(int value) {
        setProgress(value);
    }
}
