/*
 * View holder for a row of three lock icons, left, middle and right. bindViews finds each icon and
 * stores its own ItemHolder in its tag, bindListeners attaches one shared click listener to all
 * three plus a listener on the row root, and layout gives all three the same size, computed from
 * the screen's shorter side. bindViews must run first; layout does nothing while the static
 * enabled flag is false.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo360.launcher.screenlock.R;

public class ThreeLockItem extends ViewHolder
{
	private View rootView;
	public RelativeLayout leftIcon;
	public RelativeLayout middleIcon;
	public RelativeLayout rightIcon;
	/**
	 * Static, so it turns layout on or off for every instance at once.
	 */
	public static boolean enabled = true;

	@Override
	public ViewHolder bindViews(View root)
	{
		rootView = root;
		leftIcon = (RelativeLayout) root.findViewById(R.id.leftLockIcon);
		// Each icon gets a separate ItemHolder, so each keeps its own holder state in its own tag.
		ItemHolder xHolder = new ItemHolder();
		xHolder.bindViews(leftIcon);
		leftIcon.setTag(xHolder);
		middleIcon = (RelativeLayout) root.findViewById(R.id.middleLockIcon);
		xHolder = new ItemHolder();
		xHolder.bindViews(middleIcon);
		middleIcon.setTag(xHolder);
		rightIcon = (RelativeLayout) root.findViewById(R.id.rightLockIcon);
		xHolder = new ItemHolder();
		xHolder.bindViews(rightIcon);
		rightIcon.setTag(xHolder);
		return this;
	}

	@Override
	public ViewHolder bindListeners(Object... params)
	{
		// params must hold a ThemeDataList at index 0 and an ItemActionListener at index 1. One
		// listener serves all three icons because it finds the clicked icon's holder through view
		// tags.
		ThemeDataList dataList = (ThemeDataList) params[0];
		ItemActionListener actionListener = (ItemActionListener) params[1];
		ThreeLockItemClickListener clickListener = new ThreeLockItemClickListener(
				this, actionListener, dataList);
		((ItemHolder) leftIcon.getTag()).holder
				.setOnClickListener(clickListener);
		((ItemHolder) middleIcon.getTag()).holder
				.setOnClickListener(clickListener);
		((ItemHolder) rightIcon.getTag()).holder
				.setOnClickListener(clickListener);
		// Registering this makes the row root clickable; its handler takes no action.
		rootView.setOnClickListener(new ThreeLockItemRootListener(this));
		return this;
	}

	@Override
	public ViewHolder layout(Object... params)
	{
		if (enabled)
		{
			int mWidth = SystemInfoMonitor.getMinScreenDimension();

			Resources res = rootView.getContext().getResources();
			int hMarginWidth = res
					.getDimensionPixelOffset(R.dimen.theme_item_padding_large);
			int mMarginWidth = res
					.getDimensionPixelOffset(R.dimen.theme_item_padding_small);
			// Width minus the two outer margins is split into three equal columns, each trimmed by
			// two inner margins; height keeps a 240:144 ratio, e.g. width 180 gives height 300.
			int glWidth = (mWidth - hMarginWidth * 2) / 3;
			int width = glWidth - mMarginWidth * 2;
			int height = (width * 240) / 144;
			int iconUtilWidth = (int) res
					.getDimension(R.dimen.icon_util_width);
			int iconUtilHeight = (int) res
					.getDimension(R.dimen.icon_util_height);
			int iconFrameWidth = (int) res
					.getDimension(R.dimen.icon_frame_width);
			int iconFrameHeight = (int) res
					.getDimension(R.dimen.icon_frame_height);
			int iconDefaultWidth = (int) res
					.getDimension(R.dimen.icon_default_width);
			int iconDefaultHeight = (int) res
					.getDimension(R.dimen.icon_default_height);
			int iconUtilWidth2D = (int) res
					.getDimension(R.dimen.icon_top_left_logo_width);
			int iconUtilHeight2D = (int) res
					.getDimension(R.dimen.icon_top_left_logo_height);
			int iconTextWidth2D = (int) res
					.getDimension(R.dimen.icon_middle_bottom_logo_width);
			int iconTextHeight2D = (int) res
					.getDimension(R.dimen.icon_middle_bottom_logo_height);

			// the scale follows the smaller screen side relative to 480 px
			float scale = mWidth / 480f;
			// For mWidth 720: w0 = 224, h0 = 373 and scale = 1.5. At 1080: w0 = 344, h0 = 573 and
			// scale = 2.25, so logo sizes grow in proportion.
			int w0 = (mWidth - 42 - 6) / 3;
			// ChannelLockItem passes w0 + 3 as the width arguments, but all three icons here get
			// w0 unchanged.
			int h0 = (w0 * 800) / 480;
			((ViewHolder) leftIcon.getTag()).layout(w0, h0,
					w0, h0, width, height,
					(int) (iconUtilWidth2D * scale),
					(int) (iconUtilHeight2D * scale),
					(int) (iconTextWidth2D * scale),
					(int) (iconTextHeight2D * scale));
			((ViewHolder) middleIcon.getTag()).layout(w0, h0,
					w0, h0, width, height,
					(int) (iconUtilWidth2D * scale),
					(int) (iconUtilHeight2D * scale),
					(int) (iconTextWidth2D * scale),
					(int) (iconTextHeight2D * scale));
			((ViewHolder) rightIcon.getTag()).layout(w0, h0,
					w0, h0, width, height,
					(int) (iconUtilWidth2D * scale),
					(int) (iconUtilHeight2D * scale),
					(int) (iconTextWidth2D * scale),
					(int) (iconTextHeight2D * scale));
		}
		return this;
	}
}
