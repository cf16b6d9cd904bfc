/*
 * One horizontal channel row on the network screen, combining a title bar, a scrolling list of
 * theme thumbnails and two slide hints. bindCategory fills a PagedDataLoader with the category's
 * theme codes, registers a wrapper of it under the category id, and builds the adapter that feeds
 * the list. Tapping a list item opens a preview of that theme, while the title bar and the
 * trailing list slot open the full category screen. release detaches the listeners and the
 * adapter, and it must follow bindCategory because it dereferences the adapter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.center.CenterPreviewActivity;
import com.qihoo360.launcher.screenlock.center.center.MainCenterActivity;
import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;
import com.qihoo360.launcher.screenlock.center.view.ChannelHorizontalListView;

import java.util.ArrayList;

public class NetChannelItemView extends LinearLayout implements AdapterView.OnItemClickListener, ItemActionListener {

    final NetWorkScreenLockActivity activity;

    private Context context;

    private TextView titleView;

    /**
     * Package-private so ChannelScrollListener can read the list and toggle both hints.
     */
    ChannelHorizontalListView channelList;
    ImageView slideLeft;
    ImageView slideRight;

    private PagedDataLoader pagedLoader;

    private LinearLayout titleLayout;

    private ChannelGridAdapter adapter;

    public NetChannelItemView(NetWorkScreenLockActivity activity, Context context) {
        this(activity, context, null);
    }

    public NetChannelItemView(NetWorkScreenLockActivity activity, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = activity;
        this.context = context;
        this.pagedLoader = new PagedDataLoader();
        LayoutInflater
                .from(context)
                .inflate(R.layout.network_channel_item, this);
        titleLayout = (LinearLayout)findViewById(R.id.net_channel_item_title);
        titleView = (TextView) findViewById(R.id.net_channel_title);
        channelList = (ChannelHorizontalListView)findViewById(R.id.net_channel_list);
        slideLeft = (ImageView) findViewById(R.id.slidehint_left);
        slideRight = (ImageView) findViewById(R.id.slidehint_right);

        // Three thumbnails share the shortest screen side after 42 and 6 are subtracted; for a
        // side of 480 that gives (480 - 48) / 3 = 144 wide and 144 * 800 / 480 = 240 high.
        int width = (SystemInfoMonitor.getMinScreenDimension() - 42 - 6) / 3;
        int height = width * 800 / 480;// 按 480:800 的宽高比计算高度
        ViewGroup.LayoutParams params = channelList.getLayoutParams();
        params.height = height;
        channelList.setLayoutParams(params);
        channelList.setScrollListener(new ChannelScrollListener(this, activity));
    }

    /**
     * The adapter is non-null only after bindCategory, so calling this first throws a
     * NullPointerException at adapter.release().
     */
    public void release() {
        context = null;
        pagedLoader.reset();
        adapter.release();
        adapter = null;
        titleLayout.setOnClickListener(null);
        channelList.setScrollListener(null);
        channelList.setOnItemClickListener(null);
        channelList.setListAdapter(null);
    }

    /**
     * Requires bindCategory to have created the adapter.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the activity's shared channel map to the list so it can collect tag counts.
     */
    public void loadChannels() {
        channelList.collectTagCounts(NetWorkScreenLockActivity.getChannelMap(activity));
    }

    public void clearChannels() {
        channelList.clearViews();
    }

    /**
     * Empty hook, called as the last step of bindCategory.
     */
    public void afterBind() {

    }

    /**
     * Keyword and data name both become the category id. The keyword is later sent to the category
     * screen and the data name to the preview screen, and the same id is the key the wrapped
     * loader is registered under.
     */
    public void bindCategory(ThemeCategory category) {
        titleView.setText(category.name);
        titleLayout.setOnClickListener(new TitleClickListener(this));
        ArrayList<String> themes = category.themes;
        pagedLoader.setKeyword(category.id);
        pagedLoader.setDataName(category.id);
        PagedDataLoaderWrapper loader = new PagedDataLoaderWrapper(pagedLoader);
        ThemeDataIteratorFactory.register(category.id, loader);
        int counts = themes.size();
        if (counts > 0) {
            // Theme codes are appended in the category's own order.
            for (int i = 0; i < counts; i++) {
                pagedLoader.addItem(themes.get(i));
            }
        }
        // The adapter is added to the activity's shared channel-callback list as well as to this
        // row's list.
        adapter = new ChannelGridAdapter(context, new ThemeGridBinder(), pagedLoader, NetWorkScreenLockActivity.getHandler(this.activity));
        NetWorkScreenLockActivity.getChannelCallbacks(this.activity).add(adapter);
        channelList.setListAdapter(adapter);
        channelList.setOnItemClickListener(this);
        afterBind();
    }

    @Override
    public void onAction(View view, String action, int position) {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // A position equal to the data count is the slot just past the last theme, for example
        // position 6 when there are 6 themes, and it opens the category screen instead of a
        // preview.
        if (pos == adapter.getDataCount()) {
            openCategoryActivity();
        } else {
            // The preview gets the tapped position, the loader's data name (the category id) and
            // the home-tab title as parent name, all bundled under one extra.
            Intent intent = new Intent(activity, CenterPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("lockscreen_icon_position", pos);
            bundle.putString("lockscreen_data_resource", pagedLoader.getDataName());
            bundle.putString("parent_name", activity.getString(R.string.tab_lockscreen_home));
            intent.putExtra("base_information_for_preview", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Also called by TitleClickListener. The category screen gets the category id and the
     * displayed title, and the intent carries NEW_TASK together with SINGLE_TOP.
     */
    final void openCategoryActivity() {
        Intent intent = new Intent(activity, MainCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", pagedLoader.getKeyword());
        bundle.putString("title", titleView.getText().toString());
        intent.putExtra("base_information_for_center", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
