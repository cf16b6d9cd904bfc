/*
 * View holder for a channel lock cell with a single icon. bindViews finds the icon and stores an
 * ItemHolder in its tag, bindListeners wires a ChannelItemClickListener through that holder, and
 * layout sizes the icon from the screen's shorter side. bindViews must run first, since the other
 * two read channelIcon and rootView.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

public class ChannelLockItem extends ViewHolder
{
	private View rootView;
	private RelativeLayout background;	// unused now
	public RelativeLayout channelIcon;
	private ImageView angleMark;	// unused now
	private ImageView rectMark;	// unused now
	private TextView title;	// unused now

	@Override
	public ViewHolder bindViews(View root)
	{
		rootView = root;
		channelIcon = (RelativeLayout) root.findViewById(R.id.channelLockIcon);
		ItemHolder xHolder = new ItemHolder();
		xHolder.bindViews(channelIcon);
		// The ItemHolder kept in this tag is what bindListeners, layout and the click listener
		// later read back.
		channelIcon.setTag(xHolder);
		background = (RelativeLayout) root.findViewById(R.id.iconBackground);
		angleMark = (ImageView) root.findViewById(R.id.angleMessage);
		rectMark = (ImageView) root.findViewById(R.id.rectMessage);
		title = (TextView) root.findViewById(R.id.iconTitle);
		return this;
	}

	@Override
	public ViewHolder bindListeners(Object... params)
	{
		// params must hold a ThemeDataList at index 0 and an ItemActionListener at index 1, or the
		// casts fail.
		ThemeDataList dataList = (ThemeDataList) params[0];
		ItemActionListener actionListener = (ItemActionListener) params[1];
		ChannelItemClickListener clickListener = new ChannelItemClickListener(
				this, actionListener, dataList);
		((ItemHolder) channelIcon.getTag()).holder.setOnClickListener(clickListener);
		return this;
	}

	@Override
	public ViewHolder layout(Object... params)
	{
		int mWidth = SystemInfoMonitor.getMinScreenDimension();

		// floating-point division: the scale follows the width relative to 480 px
		float scale = mWidth / 480f;
		Resources res = rootView.getContext().getResources();
		int hMarginWidth = res
				.getDimensionPixelOffset(R.dimen.theme_item_padding_large);
		int mMarginWidth = res
				.getDimensionPixelOffset(R.dimen.theme_item_padding_small);
		// Width minus the two outer margins is split into three columns, then each is trimmed by
		// two inner margins; height keeps a 240:144 ratio, e.g. width 144 gives height 240.
		int glWidth = (mWidth - hMarginWidth * 2) / 3;
		int width = glWidth - mMarginWidth * 2;
		int height = (width * 240) / 144;
		int iconUtilWidth = (int) res
				.getDimension(R.dimen.icon_top_left_logo_width);
		int iconUtilHeight = (int) res
				.getDimension(R.dimen.icon_top_left_logo_height);
		int iconTextWidth = (int) res
				.getDimension(R.dimen.icon_middle_bottom_logo_width);
		int iconTextHeight = (int) res
				.getDimension(R.dimen.icon_middle_bottom_logo_height);

		// For mWidth 720: w0 = 224, h0 = 373 and scale = 1.5. Below 480 px, scale is below 1 and
		// the logo sizes shrink in proportion.
		int w0 = (mWidth - 42 - 6) / 3;
		int h0 = (w0 * 800) / 480;

		((ViewHolder) channelIcon.getTag()).layout(w0 + 3,
				h0, w0 + 3,
				h0, width, height,
				(int)(iconUtilWidth * scale),
				(int)(iconUtilHeight * scale),
				(int)(iconTextWidth * scale),
				(int)(iconTextHeight * scale));
		return this;
	}
}
