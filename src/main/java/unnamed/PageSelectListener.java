package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

/**
 * Keeps the page index and the dot row in step with the preview gallery.
 */
public class PageSelectListener implements AdapterView.OnItemSelectedListener {
    final ThemeDisplayActivity activity;

    public PageSelectListener(ThemeDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ThemeDisplayActivity.setPageIndex(activity, position);
        ThemeDisplayActivity.updateDotFor(activity, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
