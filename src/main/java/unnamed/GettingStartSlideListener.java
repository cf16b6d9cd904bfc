/*
 * Tracks paging on the GettingStart slide view and finishes the screen on a positive scroll while
 * the last page is showing.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.view.GettingStart;
import com.qihoo360.launcher.screenlock.policy.MySlideView2;

public class GettingStartSlideListener implements SlideListener
{
	final GettingStart owner;

	public GettingStartSlideListener(GettingStart owner)
	{
		this.owner = owner;
	}

	@Override
	public void onStateChanged(MySlideView2 view, int oldPage, int newPage)
	{
		int pageCount = GettingStart.getSlideView(owner).getChildCount();
		if ((newPage >= 0) && (newPage <= pageCount - 1))
		{
			GettingStart.setCurrentPage(owner, newPage);
			// The page-count field serves as a direction flag: -1 after each page change, then 1
			// or 0 from the first nonzero scroll.
			GettingStart.setPageCount(owner, -1);
		}
	}

	@Override
	public void onScrolled(MySlideView2 view, int scrollX)
	{
		if (GettingStart.getPageCount(owner) < 0)
		{
			if (scrollX > 0)
			{
				GettingStart.setPageCount(owner, 1);
			} else if (scrollX < 0)
			{
				GettingStart.setPageCount(owner, 0);
			}

		} else
		{
			int pageCount = GettingStart.getSlideView(owner).getChildCount();
			// Finishes only on the last page, when the first scroll after arriving there was
			// positive.
			if ((GettingStart.getCurrentPage(owner) == pageCount - 1)
					&& (GettingStart.getPageCount(owner) == 1))
			{
				owner.finish();
			}
		}
	}
}
