package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A view inflated from a layout, used as a tab indicator: the layout is inflated and its views
 * bound in the constructor.
 */
public abstract class BaseTabItemView {
    protected Context context;
    protected View rootView;

    public BaseTabItemView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews();
        bindListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void bindListeners();

    public View getView() {
        return rootView;
    }
}
