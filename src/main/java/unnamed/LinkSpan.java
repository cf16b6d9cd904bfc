package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the welcome text: a click passes its url to the listener until release().
 */
public class LinkSpan extends ClickableSpan {
    private final String url;
    private LinkClickListener listener;

    public LinkSpan(String url, LinkClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(url);
        }
    }

    public void release() {
        listener = null;
    }
}
