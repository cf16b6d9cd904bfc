/*
 * Shows a full-screen welcome page built from the body of an HTML asset and lets the user opt into
 * statistics with a checkbox. After that it either opens GuideStart or finishes with RESULT_OK.
 * onCreate builds the views and calls applyHtmlText, which parses the HTML and swaps each link for
 * a LinkSpan bound to a LinkClickListener. Outside helpers reach the hidden NonLeakingWebView, the
 * progress dialog, the text views and the WelcomeHandler through the static accessors, and they
 * start loading through loadInBackground. onDestroy releases all of these and sets the destroyed
 * flag that those helpers can read.
 */
package com.qihoo360.launcher.screenlock.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.GuideStart;
import com.qihoo360.launcher.screenlock.center.view.NonLeakingWebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.AppSettings;
import unnamed.DialogUtils;
import unnamed.StreamUtils;
import unnamed.LinkClickListener;
import unnamed.LinkSpan;
import unnamed.LoadThread;
import unnamed.StatManager;
import unnamed.WelcomeHandler;
import unnamed.WelcomeWebViewClient;

public class WelcomeActivity extends Activity implements OnClickListener {
    private NonLeakingWebView webView;

    private boolean firstStart;
    private boolean upgraded;

    private AppSettings prefs;

    private ProgressDialog progressDialog;

    private CheckBox joinCheckBox;
    private Button joinButton;
    private TextView infoText;
    private TextView scrollText;
    /**
     * Set only in onDestroy; helpers read it through isActivityDestroyed.
     */
    private boolean destroyed = false;

    /**
     * Stays null until loadInBackground runs; kept so onDestroy can interrupt that thread.
     */
    private Thread loadThread = null;

    /**
     * Static, so every instance shares it: each applyHtmlText call replaces linkText and links,
     * and onDestroy clears and nulls both.
     */
    private static SpannableStringBuilder linkText = null;
    private static LinkSpan[] links;

    /**
     * Caches the processed HTML, which is filled on the first applyHtmlText call and reused on
     * later calls such as after Back.
     */
    private String htmlContent = "";

    // Accessors used by the helper classes outside this package
    public static NonLeakingWebView getWebView(WelcomeActivity activity) {
        return activity.webView;
    }

    public static void loadInBackground(WelcomeActivity activity, String url) {
        activity.loadInBackground(url);
    }

    public static ProgressDialog getProgressDialog(WelcomeActivity activity) {
        return activity.progressDialog;
    }

    public static TextView getInfoText(WelcomeActivity activity) {
        return activity.infoText;
    }

    public static TextView getScrollText(WelcomeActivity activity) {
        return activity.scrollText;
    }

    public static boolean isActivityDestroyed(WelcomeActivity activity) {
        return activity.destroyed;
    }

    /**
     * Returns null once onDestroy has run, because onDestroy clears the field.
     */
    public static Handler getHandler(WelcomeActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Launcher.WelcomeActivity", "onCreate at " + System.currentTimeMillis());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_layout);

        prefs = AppSettings.getInstance(getApplicationContext());

        // The web view is built in code, added to the scroll container and hidden; nothing in this
        // class makes it visible, so the text view is what the user sees.
        webView = new NonLeakingWebView(this);
        webView.setWebViewClient(new WelcomeWebViewClient(this));
        webView.setBackgroundColor(getResources().getColor(R.color.welcome_webview_bg_color));
        ViewGroup scroll = (ViewGroup)findViewById(R.id.scroll);
        scroll.addView(webView);
        webView.setVisibility(View.GONE);

        scrollText = (TextView)findViewById(R.id.scroll_text);

        joinButton = (Button)findViewById(R.id.join);
        joinCheckBox = (CheckBox)findViewById(R.id.join_checkbox);
        // The checkbox starts from the saved statistics preference, and onClick writes the choice
        // back.
        joinCheckBox.setChecked(prefs.isStatEnabled());

        joinButton.setOnClickListener(this);

        // Both extras default to false, so a launch without them never opens GuideStart from
        // onClick.
        firstStart = getIntent().getBooleanExtra("firstStart", false);
        upgraded = getIntent().getBooleanExtra("upgraded", false);

        applyHtmlText();
    }

    /**
     * Hides the web view, shows the text view and rebuilds its text; onKeyUp also calls this for
     * Back.
     */
    private void applyHtmlText() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        scrollText.setVisibility(View.VISIBLE);

        // readWelcomeHtml returns null on failure, and TextUtils.isEmpty treats null as empty, so
        // the asset is read again on the next call.
        if (TextUtils.isEmpty(htmlContent)) {
            htmlContent = readWelcomeHtml();
        }

        scrollText.setText(Html.fromHtml(htmlContent));
        scrollText.setMovementMethod(LinkMovementMethod.getInstance());
        scrollText.setClickable(false);

        // Resets the view to the top, because this method can run again on a text view the user
        // has already scrolled.
        scrollText.scrollTo(0, 0);

        CharSequence text = scrollText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable)scrollText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            // Copies the parsed text and strips every span from it, including the URLSpans and any
            // styling Html.fromHtml added, so only the spans set in the loop below remain.
            linkText = new SpannableStringBuilder(text);
            linkText.clearSpans();

            links = new LinkSpan[urls.length];

            // Each URLSpan is replaced by a LinkSpan carrying its URL plus a fixed opaque colour
            // span over the same range; a link over characters 10 to 18 gets both spans on 10 to
            // 18.
            for (int i = 0; i < urls.length; ++i) {
                links[i] = new LinkSpan(urls[i].getURL(), new LinkClickListener(this));
                linkText.setSpan(links[i], sp.getSpanStart(urls[i]), sp.getSpanEnd(urls[i]),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                linkText.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x0a, 0xb8, 0x2c)),
                        sp.getSpanStart(urls[i]),
                        sp.getSpanEnd(urls[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            scrollText.setText(linkText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == joinButton) {
            // The choice is stored in two places, StatManager and the app preferences.
            StatManager.setStatEnabled(this, joinCheckBox.isChecked());
            prefs.setStatEnabled(joinCheckBox.isChecked());

            // GuideStart opens only on a first start or after an upgrade, and only above API level
            // 15; otherwise the web view is released and the activity finishes at once.
            if ((firstStart || upgraded) && Build.VERSION.SDK_INT > 15) {
                startActivityForResult(new Intent(this, GuideStart.class), 1);
            } else {
                releaseWebView();
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        }
    }

    /**
     * Any result from GuideStart, whatever its code, ends this activity with RESULT_OK and the
     * original intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        releaseWebView();
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            // Back is consumed at key-up: instead of leaving, it hides the web view and restores
            // the text view.
            case KeyEvent.KEYCODE_BACK:
                if (scrollText != null) {
                    applyHtmlText();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The null check makes a second call do nothing, which matters because the finish paths and
     * onDestroy both call it. The parent cast relies on the view still sitting in the scroll
     * container that onCreate added it to.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.destroy();
            try {
                webView.setWebViewClient(null);
            } catch (Throwable e) {
                // ignored
            }
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Launcher.WelcomeActivity", "onDestroy");
        releaseWebView();
        DialogUtils.dismissDialog(progressDialog, this);
        this.destroyed = true;
        // Interrupts the loader that loadInBackground started, if any; by this point destroyed is
        // already true.
        if (loadThread != null) {
            loadThread.interrupt();
        }
        joinButton.setOnClickListener(null);

        scrollText.setMovementMethod(null);
        if (linkText != null) {
            linkText.clearSpans();
        }
        linkText = null;
        // Each LinkSpan is released and dropped, so the static array no longer holds the listeners
        // built with this activity.
        if (links != null) {
            for (int i = 0; i < links.length; ++i) {
                links[i].release();
                links[i] = null;
            }
        }
        links = null;

        handler = null;
    }

    /**
     * Shows the loading dialog, then starts a LoadThread for the URL and keeps a reference so
     * onDestroy can interrupt it.
     */
    private void loadInBackground(String url) {
        progressDialog = DialogUtils.showProgressDialog(this, getResources().getString(
                R.string.loading_title), getResources()
                .getString(R.string.loading_text), true, false);
        (loadThread = new LoadThread(this, url)).start();
    }

    /**
     * Built when the instance is constructed, before onCreate runs; onDestroy sets it to null.
     */
    private Handler handler = new WelcomeHandler(this);

    /**
     * Reads a whole asset as text and appends a newline after each line; if opening or reading
     * fails, it logs the error and returns null.
     */
    public String readAsset(String url)
    {
        BufferedReader reader = null;
        try
        {
            InputStream in = getResources().getAssets().open(url);
            reader = new BufferedReader(new InputStreamReader(in));
            String str;
            StringBuilder sb = new StringBuilder();
            while ((str = reader.readLine()) != null)
            {
                sb.append(str).append("\n");
            }
            in.close();
            reader.close();
            return sb.toString();
        } catch (Exception e)
        {
            Log.e("Launcher.WelcomeActivity", "getContent failed", e);
        } finally
        {
            StreamUtils.closeQuietly(reader);
        }
        return null;
    }

    /**
     * Keeps only the lines between a line that is exactly <body> and a line that is exactly
     * </body>, after a leading <br>. Each <p> becomes two tabs and each </p> becomes <br><br>, so
     * <p>Hi</p> turns into two tabs, Hi, <br><br>. Without an exact <body> line the result is just
     * <br>. Returns null if the asset cannot be read.
     */
    public String readWelcomeHtml()
    {
        BufferedReader reader = null;
        try
        {
            // Stripping the asset URL prefix leaves html/welcome.html, a path relative to the
            // assets folder as AssetManager.open expects.
            String assetPath = "file:///android_asset/html/welcome.html".substring("file:///android_asset/".length());
            InputStream in = getResources().getAssets().open(assetPath);
            reader = new BufferedReader(new InputStreamReader(in));
            String str;
            StringBuilder sb = new StringBuilder();
            boolean inWelcome = false;
            sb.append("<br>");
            while ((str = reader.readLine()) != null)
            {
                if (str.equals("<body>")) {
                    inWelcome = true;
                    continue;
                }
                if (str.equals("</body>")) {
                    break;
                }
                if (inWelcome) {
                    str = str.replaceAll("<p>", "\t\t");
                    str = str.replaceAll("</p>", "<br><br>");
                    sb.append(str).append("\n");
                }
            }
            in.close();
            reader.close();
            return sb.toString();
        } catch (Exception e)
        {
            Log.e("Launcher.WelcomeActivity", "getContent failed", e);
        } finally
        {
            StreamUtils.closeQuietly(reader);
        }
        return null;
    }
}
