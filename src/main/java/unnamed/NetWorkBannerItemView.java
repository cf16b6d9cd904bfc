/*
 * Frame layout for one banner on the network screen, holding a recommended item and its image
 * view. setItem stores the item and starts an asynchronous load of its cover through the
 * activity's channel loader. releaseImage puts the tagged path into the activity's channel map.
 * openMainCenter launches the main center with the item's id and name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.center.MainCenterActivity;
import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;

public class NetWorkBannerItemView extends FrameLayout {
    private ImageView imageView;
    /**
     * Package-visible so the image callback can read the cover URL. It is null until setItem runs,
     * and both loadImage and openMainCenter need it to be set.
     */
    RecommendItem item;
    final NetWorkScreenLockActivity activity;

    public NetWorkBannerItemView(NetWorkScreenLockActivity activity, Context context) {
        this(activity, context, null);
    }

    public NetWorkBannerItemView(NetWorkScreenLockActivity activity, Context context,
            AttributeSet attrs) {
        this(activity, context, attrs, 0);
    }

    public NetWorkBannerItemView(NetWorkScreenLockActivity activity, Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = activity;
        // Inflates the banner layout into this frame; the image view lookup on the next line
        // depends on this having run first.
        LayoutInflater.from(context).inflate(R.layout.network_banner_item, this);
        imageView = (ImageView) findViewById(R.id.banner_item_image);
    }

    public void setItem(RecommendItem item) {
        this.item = item;
        loadImage();
    }

    public void loadImage() {
        // Clearing the old drawable first stops a reused view from showing the previous banner
        // while the new cover loads.
        imageView.setImageDrawable(null);
        String path = item.cover;
        // The view is tagged with the cover URL, the same key given a count of 1 in refCounts.
        imageView.setTag(path);
        AsyncImageLoader.refCounts.put(path, 1);
        NetWorkScreenLockActivity.getChannelLoader(activity).bindTo(imageView)
                .load(item.cover, true, true, 0, 0, new NetWorkBannerImageCallback(this));
    }

    public void releaseImage() {
        String oldPath = (String) imageView.getTag();
        if (oldPath != null) {
            // Puts the value 1 for the old path into the activity's channel map. Clearing the tag
            // afterwards makes a second call do nothing.
            NetWorkScreenLockActivity.getChannelMap(activity).put(oldPath, 1);
            imageView.setTag(null);
        }
    }

    public void clearImage() {
        imageView.setImageDrawable(null);
    }

    public void openMainCenter() {
        Intent intent = new Intent(activity, MainCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", item.id);
        bundle.putString("title", item.name);
        intent.putExtra("base_information_for_center", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
