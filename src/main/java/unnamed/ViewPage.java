package unnamed;

import android.view.View;

/**
 * A tab page that is a view; the host forwards its own resume, pause and stop to it.
 */
public interface ViewPage extends TabPage {
    View getView();

    void refresh();

    void onPageResume();

    void onPagePause();

    void onPageStop();
}
