/*
 * Next-button handler for GettingStart: advances one slide, or finishes the screen from the last
 * one.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.GettingStart;

public class GettingStartNextListener implements View.OnClickListener
{
	final GettingStart owner;

	public GettingStartNextListener(GettingStart owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		int pageIndex = GettingStart.getSlideView(owner).getCurrentItem();

		pageIndex++;
		if (pageIndex >= GettingStart.getSlideView(owner).getChildCount())
		{
			owner.finish();
		} else
		{
			GettingStart.getSlideView(owner).selectNext();
			// The slide listener is told directly so the current page is updated; with three
			// slides, index 2 leads to finish instead.
			GettingStart.getSlideListener(owner).onStateChanged(GettingStart.getSlideView(owner), 0,pageIndex);
		}
	}
}
