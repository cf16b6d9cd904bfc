/*
 * Base state for floating views: root and content layouts plus an order index.
 */
package unnamed;

import android.widget.RelativeLayout;

public abstract class FloatViewBase {

	protected RelativeLayout rootLayout;
	protected RelativeLayout contentLayout;
	
	public int positionIndex = 0;
}
