/*
 * Turns a tap on a reply row into an action_remove_smslist broadcast whose NEED_TOSENDSMS extra is
 * the row's position, 0 to 4, and logs the send time.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SmsItemClickListener
		implements AdapterView.OnItemClickListener {
	final SmsListView owner;

	SmsItemClickListener(SmsListView smsListView) {
		owner = smsListView;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int itemIndex,
			long itemId) {
		Intent intent = new Intent("action_remove_smslist");
		intent.putExtra("NEED_TOSENDSMS", itemIndex);
		owner.getContext().sendBroadcast(intent);
		Log.e("lockdev", "send sms broadcast time:"+System.currentTimeMillis());
	}
}
