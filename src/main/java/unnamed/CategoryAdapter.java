/*
 * Binds a list of CategoryItem entries to rows of the category screen, where each row shows the
 * item's name and its thumbnail bitmap. getView reuses a recycled row when it is given one and
 * otherwise inflates the row layout, then fills both views from the item at that position.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;

/**
 * 分类界面，分类列表适配器.
 * 
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this list with the one it receives and keeps that reference rather
	 * than a copy, so changes made to that list appear on the next notifyDataSetChanged.
	 */
	ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
	LayoutInflater inflater;

	public CategoryAdapter(LayoutInflater layoutInflater,
			ArrayList<CategoryItem> aritems) {
		this.inflater = layoutInflater;
		this.items = aritems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public void clear() {
		items = null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A new row is inflated only when no recycled row is given, so a reused row still holds
		// another item's content until both views below are overwritten.
		if (view == null) {
			view = inflater.inflate(R.layout.wallpaper_online_category_listitem,
					null);
		}

		TextView nameView = ((TextView) view
				.findViewById(R.id.wallpaper_category_name));
		ImageView thumbnailView = ((ImageView) view
				.findViewById(R.id.wallpaper_category_thumbnail));

		CategoryItem item = items.get(position);

		Bitmap bitmap = item.getThumbnail();
		// A reused row may still show another item's image, so a missing thumbnail is set to
		// transparent rather than left as it was.
		if (bitmap != null) {
			// 加载图片
			thumbnailView.setImageBitmap(bitmap);
		} else {
			// 图片置空
			thumbnailView.setImageResource(android.R.color.transparent);
		}

		nameView.setText(item.getName());
		nameView.requestLayout();

		return view;
	}

}
