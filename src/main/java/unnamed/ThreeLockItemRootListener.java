/*
 * Click listener for a ThreeLockItem's row root; its onClick takes no action.
 */
package unnamed;

import android.view.View;

class ThreeLockItemRootListener implements View.OnClickListener
{
	final ThreeLockItem owner;

	ThreeLockItemRootListener(ThreeLockItem owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
	}
}
