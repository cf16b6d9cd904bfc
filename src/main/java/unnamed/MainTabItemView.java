/*
 * Tab item view that supplies main_tab_item as its layout and finds a single text label in it,
 * which setLabel fills. It registers no listeners.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

public class MainTabItemView extends BaseTabItemView {
    private TextView label;

    public MainTabItemView(Context context) {
        super(context);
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
        //Do nothing
    }

    /**
     * label stays null until initViews has run, so calling this earlier throws.
     */
    public void setLabel(String text) {
        label.setText(text);
    }
}
