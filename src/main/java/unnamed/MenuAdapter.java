/*
 * Turns three parallel int arrays of icon resources, label resources and item ids into list rows
 * shown by MenuItem views. The count comes from the icon array, so labels and ids must be at least
 * as long or the constructor throws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo360.launcher.screenlock.menu.MenuItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private int layoutId;
	private ArrayList iconIds;
	private ArrayList titleIds;
	private ArrayList itemIds;

	public MenuAdapter(Context context, int[] icons, int[] labels, int[] ids, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
		int size = icons.length;
		this.iconIds = new ArrayList(size);
		this.titleIds = new ArrayList(size);
		this.itemIds = new ArrayList(size);

		for (int i = 0; i < size; i++) {
			this.iconIds.add(Integer.valueOf(icons[i]));
			this.titleIds.add(Integer.valueOf(labels[i]));
			this.itemIds.add(Integer.valueOf(ids[i]));
		}
	}

	@Override
	public int getCount() {
		return iconIds.size();
	}

	/**
	 * Returns the item id boxed, the same value getItemId gives.
	 */
	@Override
	public Object getItem(int position) {
		return itemIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((Integer)itemIds.get(position)).intValue();
	}

	/**
	 * Reuses convertView when given; the inflated layout root must be a MenuItem or the cast
	 * fails.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem item;
		if (convertView == null) {
			item = (MenuItem)LayoutInflater.from(context).inflate(layoutId, null, false);
		} else {
			item = (MenuItem)convertView;
		}

		Integer iconId = ((Integer)iconIds.get(position));
		Integer titleId = ((Integer)titleIds.get(position));
		item.setLabelAndIcon(iconId, titleId);
		return item;
	}
}
