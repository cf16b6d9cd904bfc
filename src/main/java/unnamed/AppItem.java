/*
 * Holds one installed app's package name, label, icon and checked flag for the delay-lock white
 * list. The checked flag is the selection state that the list adapter and the click listeners read
 * and flip.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AppItem {
	/**应用包名*/
	private String packageName;
	
	/**应用程序名称*/
	private String label ;
	
	/**应用图标*/
	private Drawable icon;
	
	private boolean checked ;

	/**
	 * The icon is given square bounds of iconSize pixels so setCompoundDrawables can draw it; a
	 * null icon leaves the field null.
	 */
	public AppItem(String packageName,String label, Drawable icon,int iconSize) {
		this.packageName = packageName;
		this.label = label;
		if (icon != null) {
			this.icon = icon;
			this.icon.setBounds(0, 0, iconSize, iconSize);
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLabel() {
		return label;
	}

	public Drawable getIcon() {
		return icon;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}
