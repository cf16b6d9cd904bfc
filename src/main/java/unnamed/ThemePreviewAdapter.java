/*
 * Gallery adapter for a theme preview. Position 0 is a detail page built from the theme's JSON,
 * and later positions are preview images taken from the string list, shifted back by one. setData
 * stores both and records whether the theme is the default one, which selects a detail layout
 * without a rating bar. The detail view is inflated again on every request for position 0. It is
 * sized from the screen height minus fixed dimensions.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThemePreviewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private ActionDispatcher loader;
    private LayoutInflater inflater;
    private boolean localVersion = true;
    private boolean isDefaultTheme = false;
    private JSONObject detail;
    private View detailView;

    private TextView authorView;
    private RatingBar ratingBar;
    private TextView versionView;
    private TextView sizeView;
    private TextView countView;
    private TextView descView;

    public ThemePreviewAdapter(Context c, ActionDispatcher loader) {
        context = c;
        items = new ArrayList();
        this.loader = loader;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // One page more than there are images, for the detail page at position 0.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 1 maps to items[0]. getItem(0) reads index -1 and throws
        // IndexOutOfBoundsException.
        return items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The detail page gets id -1, and image pages get their list index.
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored for the detail page, so its views and text are rebuilt on every
        // call.
        if (0 == position) {
            convertView = bindDetail();
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lock_preview, null);
                // The holder is laid out using the top offset of the window's visible display
                // frame.
                holder = new GalleryItemHolder();
                Rect outRect = new Rect();
                ((Activity) context).getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(outRect);
                holder.bindViews(convertView).layout(outRect.top);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            loader.dispatch(getItem(position), holder, 0);
        }
        return convertView;
    }

    public void setData(ArrayList list, Object data) {
        items.clear();
        detail = (JSONObject) data;
        addItems(list);
        notifyDataSetChanged();
        if (null != detail) {
            // Only a code equal to UpgradeConfig.defaultThemeId sets the flag. A null detail or
            // any other code clears it.
            if (UpgradeConfig.defaultThemeId.equals(detail.optString("code"))) {
                isDefaultTheme = true;
            } else {
                isDefaultTheme = false;
            }
        } else {
            isDefaultTheme = false;
        }
    }

    public void addItems(ArrayList list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String item = (String) list.get(i);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The detail page reports its own view type, -2, apart from the default type that every
        // image page shares.
        if (position == 0) {
            return -2;
        }
        return super.getItemViewType(position);
    }

    private void inflateDetailView() {
        View view = inflater.inflate(R.layout.preview_theme_detail, null, false);
        // The plain layout is inflated first and kept only for the default theme. Other themes get
        // the scored layout, or its m9 variant when Build.DEVICE is "m9".
        if (!isDefaultTheme) {
            view = inflater.inflate(R.layout.preview_theme_detail_w_score, null, false);
            if ("m9".equals(Build.DEVICE)) {
                view = inflater.inflate(R.layout.preview_theme_detail_w_score_m9, null, false);
            }
        }

        Resources resources = context.getResources();
        float barHeight = resources.getDimension(R.dimen.application_bar_height);
        float galleryTop = resources.getDimension(R.dimen.preview_gallery_top);
        float galleryBottom = resources.getDimension(R.dimen.preview_gallery_bottom);
        float btnHeight = resources.getDimension(R.dimen.preview_btn_height);
        float slideHeight = resources.getDimension(R.dimen.preview_slide_layout_height);
        float bannerPadding = resources.getDimension(R.dimen.banner_item_padding_large);

        int s = SystemInfoMonitor.getMaxScreenDimension();
        Rect outRect = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect);
        // For example, 1280 - 50 - (72 + 80 + 40 + 30 + 30 + 10) = 968 for the height, and then w
        // = 968 * 140 / 240 = 564 after integer division.
        int h = (int) (s - outRect.top - barHeight - btnHeight - slideHeight - galleryTop - galleryBottom
                - bannerPadding);
        // the detail page keeps a 140:240 width to height ratio
        int w = h * 140 / 240;
        view.setLayoutParams(new Gallery.LayoutParams(w, h));

        // A GalleryItemBinder loader means network data. The label changes and bindDetail shows
        // versionName instead of the local version. Nothing sets localVersion back to true.
        if (null != loader && loader instanceof GalleryItemBinder) {
            localVersion = false;
            TextView tv = (TextView) view.findViewById(R.id.preview_detail_version_name);
            tv.setText(R.string.preview_detail_version_net);
        }
        if (!isDefaultTheme) {
            // The rating bar is looked up only for non-default themes, and bindDetail skips it for
            // the default theme.
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        }
        authorView = (TextView) view.findViewById(R.id.preview_detail_author);
        versionView = (TextView) view.findViewById(R.id.preview_detail_version);
        sizeView = (TextView) view.findViewById(R.id.preview_detail_size);
        countView = (TextView) view.findViewById(R.id.preview_detail_count);
        descView = (TextView) view.findViewById(R.id.preview_detail_desc);
        detailView = view;
    }

    private View bindDetail() {
        inflateDetailView();
        if (null != detail) {
            if (!isDefaultTheme) {
                ratingBar.setNumStars(5);
                ratingBar.setRating(detail.optInt("rank"));
            }
            authorView.setText(detail.optString("author"));
            versionView.setText(
                    localVersion ?
                            detail.optString("theme_local_version") :
                            detail.optString("versionName")
            );
            sizeView.setText(detail.optString("size"));
            // The count is shortened by dropping digits, with no rounding. Outside CN, "1234567"
            // shows "1 m", "12345" shows "12 k" and "999" stays as it is. In CN, "123456" passes
            // "12" to the unit string.
            String count = detail.optString("downloads").trim();
            // The country comes from the resources' configuration locale, not from the device
            // default.
            String cnStr = context.getResources().getConfiguration().locale.getCountry();
            if (null != count) {
                int len = count.length();
                if (cnStr.equals("CN")) {
                    if (len > 4) {
                        countView.setText(context.getString(R.string.preview_detail_download_count_unit,
                                count.substring(0, len - 4)));
                    } else {
                        countView.setText(count);
                    }
                } else {
                    if (len > 6) {
                        countView.setText(new StringBuffer(count.substring(0, len - 6)).append(" m"));
                    } else if (len > 3) {
                        countView.setText(new StringBuffer(count.substring(0, len - 3)).append(" k"));
                    } else {
                        countView.setText(count);
                    }
                }
            }
            descView.setText(detail.optString("summary"));
        }
        return detailView;
    }
}
