/*
 * Tab item view that supplies main_tab_item as its layout and finds the mainTabLabel text view in
 * rootView.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

public class MainTabItemView2 extends BaseTabItemView {
	private TextView label;

    public MainTabItemView2(Context context) {
		super(context);
	}

    /**
     * label is assigned only in initViews, so calling this before initViews throws a
     * NullPointerException.
     */
    public void setLabelText(String text) {
    	label.setText(text);
    }

	@Override
    protected int getLayoutId() {
    	return R.layout.main_tab_item;
    }

	@Override
    protected void initViews() {
		label = (TextView) rootView.findViewById(R.id.mainTabLabel);
	}

	@Override
    protected void bindListeners() {
	}
}
