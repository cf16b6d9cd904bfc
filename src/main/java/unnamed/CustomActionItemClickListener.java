package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.center.settings.CustomActionActivity;

/**
 * A tap on an action or app returns it as result 310 with its parameter, value and label.
 */
public class CustomActionItemClickListener implements AdapterView.OnItemClickListener {
    final CustomActionActivity activity;

    public CustomActionItemClickListener(CustomActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading footer lies past the items and picks nothing.
        if (CustomActionActivity.getItems(activity) == null
                || position >= CustomActionActivity.getItems(activity).size()) {
            return;
        }
        AppItem item = (AppItem) CustomActionActivity.getItems(activity).get(position);
        Intent data = new Intent();
        data.putExtra("custom_action_parameter", CustomActionActivity.getParameter(activity));
        data.putExtra("custom_action_value", item.getPackageName());
        data.putExtra("custom_action_label", item.getLabel());
        activity.setResult(310, data);
        activity.finish();
    }
}
