/*
 * Music control button with a drawable, a touch rectangle and the offset that centers the drawable
 * inside a slot at least 100 wide and exactly 100 tall. MusicPanel sets the touch rectangle with
 * setPosition, tests touches with contains and paints with drawAt.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

class MusicButton{

	final MusicPanel owner;

	public MusicAction type;

	/**
	 * 音乐按钮的背景
	 */
	private BitmapDrawable drawable;
	
	/**
	 * 按钮的点击面积
	 */
	public RectF bounds;	
	public MusicButton(MusicPanel ele,MusicAction type,BitmapDrawable drawa){
		owner=ele;
		this.type=type;
		this.drawable = drawa;
		bounds = new RectF();
		
		drawPosition = new PointF();
		// Slot width is the drawable's right bound, raised to 100 if smaller; e.g. a 96-wide
		// drawable gives width 100 and x offset 2. A null drawable leaves width and height at 0.
		if(drawable!=null){
			int drawableWidth = drawable.getBounds().right;
			if(drawableWidth>100){
				this.width=drawableWidth;
			}else{
				this.width=100;
			}
			
			int drawableHeight = drawable.getBounds().bottom;
			this.height = 100;
			drawPosition.x=(this.width-drawableWidth)*0.5f;
			Log.v("LockMusic", ">>>>>>>>>> drawablePosition.x : "+drawPosition.x);
			// A drawable taller than 100 starts at the top with no vertical centering.
			if(height>drawableHeight){
				drawPosition.y=(this.height-drawableHeight)*0.5f;
			}else {
				drawPosition.y=0f;
			}
			Log.v("LockMusic", ">>>>>>>>>> drawablePosition.y : "+drawPosition.y);
		}
	}
	
	/**
	 * False when there is no drawable or its bitmap has been recycled.
	 */
	public boolean isDrawableValid(){
		return drawable!=null&&!drawable.getBitmap().isRecycled();
	}
	
	public boolean contains(float rx,float ry){
		return bounds.contains(rx, ry);
	}
	
	/**
	 * The touch rectangle spans the slot size from the given top-left corner.
	 */
	public void setPosition(float rx,float ry){
		bounds.left = rx;
		bounds.top = ry;
		bounds.right = this.width+rx;
		bounds.bottom = this.height+ry;
	}
	

	private PointF drawPosition;
	float width;
	 float height;
	
	

	
	/**
	 * Shifts the canvas by the slot's centering offset plus the given position. This needs a
	 * non-null drawable.
	 */
	public void drawAt(Canvas c,float rx,float ry)
	{
		c.save();
		c.translate(drawPosition.x+rx, drawPosition.y+ry);
		
		drawable.draw(c);
		
		c.restore();
	}
	
	
}
