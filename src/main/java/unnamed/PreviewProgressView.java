/*
 * Wraps a progress bar and its text label, found inside a given root view, to show preview
 * download progress. The constructor looks up both views, so the root must contain them before
 * construction. setProgress updates the bar and the text together, and the reset, clear and
 * complete methods are shortcuts for 0 and 100.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

public class PreviewProgressView {

    private Context context;
    private View rootView;
    private ProgressBar progressBar;
    private TextView progressText;

    public PreviewProgressView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        findViews();
        configureProgressBar();
    }

    private void findViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.previewProgressBar);
        progressText = (TextView) rootView.findViewById(R.id.previewProgressText);
    }

    private void configureProgressBar() {
        progressBar.setIndeterminate(false);
    }

    public void setProgress(int percent) {
        int displayPercent = percent;
        // Values up to 11 display as 0: 11 shows 0 while 12 shows 12.
        if (percent <= 11) {
            displayPercent = 0;
        }
        progressBar.setProgress(displayPercent);
        // The displayed percent is a format argument of the string resource, and a percent sign is
        // appended after the formatted text.
        String downloadingFormat = context.getResources().getString(R.string.preview_downloading, displayPercent);
        progressText.setText(downloadingFormat + "%");
    }

    /**
     * Visibility applies to the whole root view, not only to the bar.
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public int getVisibility() {
        return rootView.getVisibility();
    }

    public void resetProgress() {
        setProgress(0);
    }

    public void clearProgress() {
        setProgress(0);
    }

    public void completeProgress() {
        setProgress(100);
    }
}
