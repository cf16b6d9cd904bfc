/*
 * Handles clicks on any of a ThreeLockItem's icons by reporting the data list's name and the
 * clicked holder's position to an ItemActionListener.
 */
package unnamed;

import android.view.View;

class ThreeLockItemClickListener implements View.OnClickListener
{
	final ThreeLockItem owner;
	final ItemActionListener listener;
	final ThemeDataList data;

	ThreeLockItemClickListener(ThreeLockItem owner,
			ItemActionListener listener, ThemeDataList data)
	{
		this.owner = owner;
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void onClick(View v)
	{
		if (null != listener)
		{
			// The clicked view's tag gives the icon container, whose own tag gives the ItemHolder.
			View container = ThemeIconHolder.getHolderView(v);
			ItemHolder holder = (ItemHolder) container.getTag();
			if (null != holder)
			{
				int position = holder.position;
				listener.onAction(v, data.getDataName(), position);
			}
		}
	}
}
