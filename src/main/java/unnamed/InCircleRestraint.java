package unnamed;

import android.graphics.PointF;

/**
 * Built from a circle element and a rectangle element, with the circle always first. The point is
 * kept inside both: projections onto the disc and into the rectangle alternate until it stays.
 */
public class InCircleRestraint extends Restraint2 {
	private Restraint2 circle;
	private Restraint2 rect;

	public InCircleRestraint(Restraint2 circle, Restraint2 rect) {
		this.circle = circle;
		this.rect = rect;
	}

	@Override
	public void apply(BaseElement element, float x, float y) {
		PointF p = constrainPoint(element, x, y);
		element.setValue(2, p.x);
		element.setValue(3, p.y);
	}

	@Override
	public PointF constrainPoint(BaseElement element, float x, float y) {
		PointF p = new PointF(x, y);
		for (int i = 0; i < 4; i++) {
			p = circle.constrainPoint(element, p.x, p.y);
			p = rect.constrainPoint(element, p.x, p.y);
		}
		return p;
	}
}
