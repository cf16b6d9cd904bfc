/*
 * Feeds the white-list ListView from a raw list of AppItem objects set through setItems. Each row
 * is one CheckedTextView showing the app label, its icon on the left and its checked state. The
 * list is read at render time, so changes to items or their flags appear when the list view
 * redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.DelayLockWhiteListActivity;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter{
	final DelayLockWhiteListActivity activity;
	 
	/**存放数据项*/
	private ArrayList items = null;
	
	private LayoutInflater inflater;
	
	public AppListAdapter(DelayLockWhiteListActivity activity,Context context){
		super();
        this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	
	public void setItems(ArrayList items){
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// With no list set yet the adapter reports zero rows, so nothing renders until setItems is
		// called.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView textView = null;
		/*
		 * 装载布局文件
		 */
		if (convertView == null) {
			// The inflated layout's root is cast straight to CheckedTextView, so the layout must
			// have that view as its root.
			convertView = inflater.inflate(R.layout.list_select_item_multi_choice, null);
			textView = (CheckedTextView) convertView;
		} else {
			textView = (CheckedTextView) convertView;
		}
		
		/*
		 * 绑定数据
		 */
		if(textView != null &&items != null){
			AppItem item = (AppItem)items.get(position);
			textView.setText(item.getLabel());
			textView.setCompoundDrawables(item.getIcon(),null , null, null);
			// Checked state is written in both branches because a recycled row keeps the state of
			// the item it last showed.
			if(item.isChecked()){
				textView.setChecked(true);
			}else{
				textView.setChecked(false);
			}
		}
		return convertView;
	}
}
