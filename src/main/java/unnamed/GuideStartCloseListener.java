/*
 * Closes the owning GuideStart screen by calling its finish.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.GuideStart;

public class GuideStartCloseListener implements View.OnClickListener
{
	final GuideStart owner;

	public GuideStartCloseListener(GuideStart owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.finish();
	}
}
