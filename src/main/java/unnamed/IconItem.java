/*
 * Named list item that adds a drawable icon, exposed only through a getter.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class IconItem extends BaseItem {

	private Drawable icon;
	
	public Drawable getIcon() {
		return icon;
	}
	
}
