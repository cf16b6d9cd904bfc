/*
 * Wraps one theme icon view: finds its thumbnail, title, corner mark, bottom mark and background,
 * and offers setters for titles and marks, resets to the random-theme or empty state, and click
 * wiring. The thumbnail's tag holds an image path counted in ImageCache.refCounts; both reset
 * methods give that count back before replacing the image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

public class ThemeIconHolder
{
	private View root;
	private RelativeLayout background;
	private ImageView thumbnail;
	private TextView title;
	private ImageView angleMark;
	private ImageView rectMark;

	public ThemeIconHolder(View root)
	{
		bindRoot(root);
	}

	private void bindRoot(View root)
	{
		this.root = root;
		findViews();
		initExtras();
	}

	private void findViews()
	{
		thumbnail = (ImageView) root.findViewById(R.id.iconThumbnail);
		title = (TextView) root.findViewById(R.id.iconTitle);
		angleMark = (ImageView) root.findViewById(R.id.angleMessage);
		rectMark = (ImageView) root.findViewById(R.id.rectMessage);
		background = (RelativeLayout) root.findViewById(R.id.iconBackground);
	}

	private void initExtras()
	{

	}

	public void setTitle(String text)
	{
		title.setVisibility(View.VISIBLE);
		title.setText(text);
	}

	public void resetRandom(Context context)
	{
		String strDisplayName = context.getResources().getString(
				R.string.random_theme);
		setTitle(strDisplayName);
		setBottomMark(-1);
		setCornerMark(-1);
		//放回缓存
		String path = (String) thumbnail.getTag();
		if(null != path)
		{
			Integer count = (Integer) ImageCache.refCounts.get(path);
			if(null != count && count > 0)
			{
				ImageCache.refCounts.put(path, count - 1);
			}
			else
			{
				ImageCache.refCounts.remove(path);
			}
			count = (Integer) ImageCache.refCounts.get(path);
			thumbnail.setTag(null);
		}

		// Mode 0 shows the off image; any other value shows the on image.
		if (ScreenLockHelper.getRandomSwitchMode(context) == 0)
		{
			thumbnail.setImageResource(R.drawable.random_off);
		} else
		{
			thumbnail.setImageResource(R.drawable.random_on);
		}
	}

	/**
	 * Unlike resetRandom, hides the title and both marks and shows the default channel image.
	 */
	public void clearState()
	{
		title.setVisibility(View.GONE);
		//放回缓存
		String path = (String) thumbnail.getTag();
		if(null != path)
		{
			Integer count = (Integer) ImageCache.refCounts.get(path);
			if(null != count && count > 0)
			{
				ImageCache.refCounts.put(path, count - 1);
			}
			else
			{
				ImageCache.refCounts.remove(path);
			}
			count = (Integer) ImageCache.refCounts.get(path);
			thumbnail.setTag(null);
		}
		thumbnail.setImageResource(R.drawable.ic_channel_item_all);
		angleMark.setVisibility(View.INVISIBLE);
		rectMark.setVisibility(View.INVISIBLE);
	}

	/**
	 * @param mark
	 *            1: update; 2: download
	 */
	public void setCornerMark(int mark)
	{
		switch (mark)
		{
			case 1:
				angleMark.setImageResource(R.drawable.update_corner_fg);
				angleMark.setVisibility(View.VISIBLE);
				break;
			case 2:
				angleMark.setImageResource(R.drawable.download_corner_fg);
				angleMark.setVisibility(View.VISIBLE);
				break;
			default:
				angleMark.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * @param mark
	 *            1: install
	 */
	public void setBottomMark(int mark)
	{
		switch (mark)
		{
			case 1:
				rectMark.setImageResource(R.drawable.install_bottom_fg);
				rectMark.setVisibility(View.VISIBLE);
				break;
			default:
				rectMark.setVisibility(View.INVISIBLE);
				break;
		}
	}

	public void setOnClickListener(View.OnClickListener l)
	{
		// Stores root in the background's tag so getHolderView can recover the icon container from
		// the clicked background view.
		background.setTag(root);
		background.setOnClickListener(l);
	}

	/**
	 * Returns whatever view is in the tag; for a view registered through setOnClickListener that
	 * view is the root.
	 */
	public static View getHolderView(View view)
	{
		return (View) view.getTag();
	}
}
