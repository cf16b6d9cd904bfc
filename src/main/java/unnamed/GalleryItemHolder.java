package unnamed;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

/**
 * Holder of one preview page in the preview gallery (lock_preview).
 */
public class GalleryItemHolder extends ViewHolder {
    public ImageView imageView;
    public View container;
    public View loadingView;
    private View page;

    /**
     * container and loadingView are the page's progress bar: the binders show it while a picture
     * loads and hide it when the load ends; the page itself stays.
     */
    @Override
    public ViewHolder bindViews(View root) {
        imageView = (ImageView) root.findViewById(R.id.preview);
        page = root;
        container = loadingView = root.findViewById(R.id.previewProgressBar);
        return this;
    }

    /**
     * params[0]: the top of the visible display frame; the page fills the screen below it.
     */
    @Override
    public ViewHolder layout(Object... params) {
        int top = (Integer) params[0];
        page.setLayoutParams(new Gallery.LayoutParams(SystemInfoMonitor.getMinScreenDimension(),
                SystemInfoMonitor.getMaxScreenDimension() - top));
        return this;
    }
}
