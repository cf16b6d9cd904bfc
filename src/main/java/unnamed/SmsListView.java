/*
 * Reply list offering five fixed rows from string resources; a row tap goes through
 * SmsItemClickListener as an action_remove_smslist broadcast carrying the row index. The back key
 * sends the same broadcast with index 10, a value no row produces.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;
import java.util.List;

class SmsListView extends ListView {
	final SmsListContainer container;
	AdapterView.OnItemClickListener itemClickListener;

	public SmsListView(SmsListContainer smsListContainer, Context context) {
		super(context);
		this.itemClickListener = new SmsItemClickListener(this);
		container = smsListContainer;

		ArrayAdapter arrayAdapter = new ArrayAdapter(context,
				R.layout.call_sms_list_item, defaultSmsMessages());
		setAdapter(arrayAdapter);
		setOnItemClickListener(itemClickListener);
		setCacheColorHint(0);
		setDividerHeight(1);
		setDivider(new ColorDrawable(getResources().getColor(R.color.sms_divider_color)));
	}

	/**
	 * The order here fixes each row's index in the broadcast: the three default replies at 0 to 2,
	 * then the edit and back entries at 3 and 4.
	 */
	private List defaultSmsMessages() {
		ArrayList arrayList = new ArrayList();
		arrayList.add(getResources().getString(R.string.screenlock_default_data1));
		arrayList.add(getResources().getString(R.string.screenlock_default_data2));
		arrayList.add(getResources().getString(R.string.screenlock_default_data3));
		arrayList.add(getResources().getString(R.string.screenlock_default_edit));
		arrayList.add(getResources().getString(R.string.screenlock_default_back));
		return arrayList;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Broadcasts on back, then still hands every key to ListView and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("action_remove_smslist");
            intent.putExtra("NEED_TOSENDSMS", 10);
            mContext.sendBroadcast(intent);
        }
        return super.onKeyUp(keyCode, event);
    }
}
