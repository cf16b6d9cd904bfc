/*
 * Parses an optional color attribute into a fill paint and draws a solid rectangle sized by the
 * element's width and height values. Layout derives the scaled left, right, top and bottom edges
 * from the center and the scale in values[6].
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.w3c.dom.Element;

public class ColorElement extends BaseElement {

	private String type;
	private Paint paint;
	

	public ColorElement(LockLayerSurface parent) {
		super(parent);
	}
	
	@Override
	public void parse(LockScreenState parser, Element element)
			throws ActionException {
		super.parse(parser, element);
		type = element.getAttribute("type");
		String color = element.getAttribute("color");
		// An absent or empty color leaves paint null, so draw paints nothing.
		if(color != null && !"".equals(color)) {
			paint = new Paint();
			int cc = Color.parseColor(color);
			paint.setColor(cc);
			paint.setStyle(Paint.Style.FILL);
		} 
	}
	

	@Override
	public void layout() {
		// Each edge is the center minus or plus half the size times the scale; e.g. center 100,
		// width 40, scale 2 gives left 60 and right 140.
		values[12] = values[2]
		                				- values[10] * 0.5f * values[6];
		values[14] = values[3]
		                				- values[11] * 0.5f * values[6];
		values[13] = values[2]
		                				+ values[10] * 0.5f * values[6];
		values[15] = values[3]
		                                + values[11] * 0.5f * values[6];
	}

	

	@Override
	public void refresh() {
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(paint != null) {
			float width = values[10];
			float height = values[11];		
			// The rectangle starts at the canvas origin; no position offset is applied here.
			canvas.drawRect(0, 0, width, height, paint);
		}
	}

}
