/*
 * Holds the panel, icon and text views of a classic title bar and shows only the parts for which a
 * value is given.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

public class ClassicTitleViewHolder extends ViewHolder {
    public RelativeLayout titlePanel;
    public ImageView titleIcon;
    public TextView titleText;

    @Override
    public ViewHolder bindViews(View parent) {
        titlePanel = (RelativeLayout) parent.findViewById(R.id.android4ClassicTitlePanel);
        titleIcon = (ImageView) parent.findViewById(R.id.android4ClassicTitleIcon);
        titleText = (TextView) parent.findViewById(R.id.android4ClassicTitleText);
        return this;
    }

    /**
     * Everything is hidden first, so passing null for both leaves the whole panel gone. A non-null
     * title or image brings back the panel and that part: an image alone shows the panel and the
     * icon, and the text stays gone.
     */
    public void setTitle(Integer image, String title) {
        titlePanel.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        titleIcon.setVisibility(View.GONE);
        if (title != null) {
            titlePanel.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        if (image != null) {
            titlePanel.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(image);
        }
    }

    /**
     * bindData and refresh ignore their arguments and return this holder; content is set only
     * through setTitle.
     */
    public ViewHolder bindData(Object... data) {
        return this;
    }

    public ViewHolder refresh(Object... data) {
        return this;
    }


}
