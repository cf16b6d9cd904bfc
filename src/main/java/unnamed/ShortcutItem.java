/*
 * One labelled shortcut in the bar. setPosition sets its bounds, contains hit-tests them, and draw
 * paints the icon centred in its cell with the label below.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

class ShortcutItem {
	
	public LockButtonType action;
	private String label;
	private BitmapDrawable icon;
	public RectF bounds;
	private PointF iconOffset;
	private float width, height;
	final ShortcutBar owner;
	
	private boolean rightAligned;
	
	public ShortcutItem(ShortcutBar context, boolean rAlign, LockButtonType action, String title, BitmapDrawable drawable) {
		
		owner = context;
		this.action = action;
		label = title;
		icon = drawable;
		
		bounds = new RectF();
		iconOffset = new PointF();
		rightAligned = rAlign;
		
		// Horizontal layouts get a cell at least 100 wide and exactly 100 high, with the icon
		// centred: a 96 by 76 icon gives width 100 and offsets 2 and 12. Otherwise the size and
		// offsets stay 0.
		if(rightAligned && icon != null) {
			int iconWidth = icon.getBounds().right;
			
			if(iconWidth > 100) {
				width = iconWidth;
			} else {
				width = 100;
			}
			
			int iconHeight = icon.getBounds().bottom;
			height = 100;
			
			iconOffset.x = (width - iconWidth) * 0.5f;
			
			if(height > iconHeight) {
				iconOffset.y = (height - iconHeight) * 0.5f;
			} else {
				iconOffset.y = 0;
			}
			
		}
	}
	
	public boolean isIconLoaded() {
		return icon != null && !icon.getBitmap().isRecycled();
	}
	
	public boolean contains(float x, float y) {
		return bounds.contains(x, y);
	}

	public void setPosition(float left, float top) {
		bounds.left = left;
		bounds.top = top;
		bounds.right = width + left;
		bounds.bottom = height + top;
	}

	public void draw(Canvas canvas, boolean drawText) {
		
		canvas.save();
		// The icon's vertical position uses only the offset, not bounds.top.
		canvas.translate(bounds.left + iconOffset.x, iconOffset.y);
		icon.draw(canvas);
		canvas.restore();
		
		if(drawText) {
			// The label baseline sits one text line plus 2 pixels above the cell bottom, centred
			// horizontally.
			float textY = height - owner.textLineHeight - 2;
			float x = bounds.left + width * 0.5f;
			canvas.drawText(label, x, textY, owner.paint);
		}
	}
}
