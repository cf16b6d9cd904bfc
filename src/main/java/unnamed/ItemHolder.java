package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

/**
 * Holder of one theme icon cell (lock_icon_seats, lock_icon_channel), kept in the cell's tag.
 * position is the cell's index in the data list, -1 for the random-theme cell.
 */
public class ItemHolder extends ViewHolder {
    public ThemeIconHolder holder;
    /** The thumbnail; its tag holds the path or url of the image shown. */
    public ImageView imageView;
    /** Thumbnail width and height, the size images are loaded at. */
    public int width;
    public int previewHeight;
    public int position;
    private View root;

    @Override
    public ViewHolder bindViews(View root) {
        this.root = root;
        holder = new ThemeIconHolder(root);
        imageView = (ImageView) root.findViewById(R.id.iconThumbnail);
        return this;
    }

    /**
     * params: cell width, height, frame width, height, thumbnail width, height, corner mark width,
     * height, bottom mark width, height.
     */
    @Override
    public ViewHolder layout(Object... params) {
        setSize(root, (Integer) params[0], (Integer) params[1]);
        setSize(root.findViewById(R.id.iconBackground), (Integer) params[2], (Integer) params[3]);
        width = (Integer) params[4];
        previewHeight = (Integer) params[5];
        setSize(imageView, width, previewHeight);
        setSize(root.findViewById(R.id.angleMessage), (Integer) params[6], (Integer) params[7]);
        setSize(root.findViewById(R.id.rectMessage), (Integer) params[8], (Integer) params[9]);
        return this;
    }

    private static void setSize(View view, int w, int h) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
    }
}
