/*
 * Horizontal container with bottom gravity holding a single full-width, wrap-height SmsListView,
 * so the reply list rests at its bottom.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class SmsListContainer extends LinearLayout {

	public SmsListContainer(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.BOTTOM);
		addView(new SmsListView(this,context), new LinearLayout.LayoutParams(-1, -2));
	}

}
