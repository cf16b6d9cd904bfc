package unnamed;

import android.graphics.PointF;

/**
 * Works out where a circle meets a rectangle. The result is two points in points as x1, y1, x2,
 * y2, and caseType records which configuration matched.
 */
public class OnCircleRestraint extends Restraint2 {

	float[] points;
	int caseType;
	int insideCount;
	private Restraint2 circle;
	private Restraint2 rect;

	/**
	 * The circle and rectangle get their values only when the restraint is reset, so the
	 * intersections are worked out at each use.
	 */
	public OnCircleRestraint(Restraint2 circle, Restraint2 rect) {
		this.circle = circle;
		this.rect = rect;
	}

	@Override
	public void apply(BaseElement element, float x, float y) {
		PointF p = constrainPoint(element, x, y);
		element.setValue(2, p.x);
		element.setValue(3, p.y);
	}

	/**
	 * The nearest point of the circle; outside the rectangle, the nearer end of the arc that lies
	 * inside it.
	 */
	@Override
	public PointF constrainPoint(BaseElement element, float x, float y) {
		PointF p = circle.constrainPoint(element, x, y);
		float rx = rect.values[0], ry = rect.values[1], rw = rect.values[2], rh = rect.values[3];
		if (Math.abs(p.x - rx) <= rw / 2 && Math.abs(p.y - ry) <= rh / 2) {
			return p;
		}
		insideCount = 0;
		caseType = 0;
		points = null;
		computeIntersections(circle, rect);
		if (points != null) {
			float d1 = (p.x - points[0]) * (p.x - points[0]) + (p.y - points[1]) * (p.y - points[1]);
			float d2 = (p.x - points[2]) * (p.x - points[2]) + (p.y - points[3]) * (p.y - points[3]);
			if (d1 <= d2) {
				p.set(points[0], points[1]);
			} else {
				p.set(points[2], points[3]);
			}
		}
		return p;
	}

	/**
	 * The rect values are centre x, centre y, width and height. The circle values are centre x,
	 * centre y and radius. Example: rect (100, 100, 40, 20) gives left 80, right 120, top 90,
	 * bottom 110.
	 */
	private void computeIntersections(Restraint2 circle, Restraint2 rect) {

		float rx = rect.values[0];
		float ry = rect.values[1];
		float rw = rect.values[2];
		float rh = rect.values[3];
		
		float rLeft = rx - rw / 2;
		float rRight = rw / 2 + rx;
		float rTop = ry - rh / 2;
		float rBottom = rh / 2 + ry;

		float cx = circle.values[0];
		float cy = circle.values[1];
		float cr = circle.values[2];

		// The slots hold top-left, top-right, bottom-right and bottom-left. insideCount counts the
		// corners that pass the distance test, and constrainPoint resets it to 0 before this
		// runs.
		int[] inside = new int[4];

		if (Restraint2.insideCircle(rLeft, rTop, cx, cy, cr)) {
			inside[0] = 1;
			insideCount++;
		}

		if (Restraint2.insideCircle(rRight, rTop, cx, cy, cr)) {
			inside[1] = 1;
			insideCount++;
		}

		if (Restraint2.insideCircle(rRight, rBottom, cx, cy, cr)) {
			inside[2] = 1;
			insideCount++;
		}

		if (Restraint2.insideCircle(rLeft, rBottom, cx, cy, cr)) {
			inside[3] = 1;
			insideCount++;
		}

		// The case is the number of corners inside the circle (all four: no arc crosses the
		// rectangle, and points stays null). Inside each case, a later
		// matching check overwrites an earlier one, so the last match wins.
		switch (insideCount) {
		// No corner inside: an edge crossing the circle holds both points. Each point lies on a vertical edge (y = cy ± sqrt(r² − (x − cx)²)) or a horizontal edge
		// (the same with x and y swapped). Example: centre (0, 0), r 5, edge x = 3 gives y = −4
		// and 4. A negative root argument makes Math.sqrt return NaN.
		case 0: {
			if (Restraint2.insideCircle(rLeft, ry, cx, cy, cr)) {
				caseType = 1;
				points = new float[4];
				points[0] = rLeft;
				points[1] = cy - (float) Math.sqrt(cr * cr - (rLeft - cx) * (rLeft - cx));
				points[2] = rLeft;
				points[3] = (float) Math.sqrt(cr * cr - (rLeft - cx) * (rLeft - cx)) + cy;
			}

			if (Restraint2.insideCircle(rRight, ry, cx, cy, cr)) {
				caseType = 2;
				points = new float[4];
				points[0] = rRight;
				points[1] = cy - (float) Math.sqrt(cr * cr - (rRight - cx) * (rRight - cx));
				points[2] = rRight;
				points[3] = (float) Math.sqrt(cr * cr - (rRight - cx) * (rRight - cx)) + cy;
			}

			if (Restraint2.insideCircle(rx, rTop, cx, cy, cr)) {
				caseType = 3;
				points = new float[4];
				points[0] = cx - (float) Math.sqrt(cr * cr - (rTop - cy) * (rTop - cy));
				points[1] = rTop;
				points[2] = (float) Math.sqrt(cr * cr - (rTop - cy) * (rTop - cy)) + cx;
				points[3] = rTop;
			}

			if (Restraint2.insideCircle(rx, rBottom, cx, cy, cr)) {
				caseType = 4;
				points = new float[4];
				points[0] = cx - (float) Math.sqrt(cr * cr - (rBottom - cy) * (rBottom - cy));
				points[1] = rBottom;
				points[2] = (float) Math.sqrt(cr * cr - (rBottom - cy) * (rBottom - cy)) + cx;
				points[3] = rBottom;
			}
		}
		break;
		// One corner inside: the inside corner selects which pair of edge crossings is stored.
		case 1: {
			if (inside[0] == 1) {
				caseType = 1;
				points = new float[4];
				points[0] = rLeft;
				points[1] = (float) Math.sqrt(cr * cr - (rLeft - cx) * (rLeft - cx)) + cy;
				points[2] = (float) Math.sqrt(cr * cr - (rTop - cy) * (rTop - cy)) + cx;
				points[3] = rTop;
			}

			if (inside[1] == 1) {
				caseType = 2;
				points = new float[4];
				points[0] = cx - (float) Math.sqrt(cr * cr - (rTop - cy) * (rTop - cy));
				points[1] = rTop;
				points[2] = rRight;
				points[3] = (float) Math.sqrt(cr * cr - (rRight - cx) * (rRight - cx)) + cy;
			}

			if (inside[2] == 1) {
				caseType = 3;
				points = new float[4];
				points[0] = cx - (float) Math.sqrt(cr * cr - (rBottom - cy) * (rBottom - cy));
				points[1] = rBottom;
				points[2] = rRight;
				points[3] = cy - (float) Math.sqrt(cr * cr - (rRight - cx) * (rRight - cx));
			}

			if (inside[3] == 1) {
				caseType = 4;
				points = new float[4];
				points[0] = rLeft;
				points[1] = cy - (float) Math.sqrt(cr * cr - (rLeft - cx) * (rLeft - cx));
				points[2] = (float) Math.sqrt(cr * cr - (rBottom - cy) * (rBottom - cy)) + cx;
				points[3] = rBottom;
			}
		}
		break;
		// Two corners inside: the pair of flagged corners selects the two edges used.
		case 2: {
			if (inside[0] == 1 && inside[3] == 1) {
				caseType = 1;
				points = new float[4];
				points[0] = (float) Math.sqrt(cr * cr - (rTop - cy) * (rTop - cy)) + cx;
				points[1] = rTop;
				points[2] = (float) Math.sqrt(cr * cr - (rBottom - cy) * (rBottom - cy)) + cx;
				points[3] = rBottom;
			}

			if (inside[1] == 1 && inside[2] == 1) {
				caseType = 2;
				points = new float[4];
				points[0] = cx - (float) Math.sqrt(cr * cr - (rTop - cy) * (rTop - cy));
				points[1] = rTop;
				points[2] = cx - (float) Math.sqrt(cr * cr - (rBottom - cy) * (rBottom - cy));
				points[3] = rBottom;
			}

			if (inside[0] == 1 && inside[1] == 1) {
				caseType = 3;
				points = new float[4];
				points[0] = rLeft;
				points[1] = (float) Math.sqrt(cr * cr - (rLeft - cx) * (rLeft - cx)) + cy;
				points[2] = rRight;
				points[3] = (float) Math.sqrt(cr * cr - (rRight - cx) * (rRight - cx)) + cy;
			}

			if (inside[3] == 1 && inside[2] == 1) {
				caseType = 4;
				points = new float[4];
				points[0] = rLeft;
				points[1] = cy - (float) Math.sqrt(cr * cr - (rLeft - cx) * (rLeft - cx));
				points[2] = rRight;
				points[3] = cy - (float) Math.sqrt(cr * cr - (rRight - cx) * (rRight - cx));
			}
		}
		break;
		// Three corners inside: the slot holding 0 selects the pair, and the last such slot
		// wins.
		case 3: {
			if (inside[0] == 0) {
				caseType = 1;
				points = new float[4];
				points[0] = rLeft;
				points[1] = cy - (float) Math.sqrt(cr * cr - (rLeft - cx) * (rLeft - cx));
				points[2] = cx - (float) Math.sqrt(cr * cr - (rTop - cy) * (rTop - cy));
				points[3] = rTop;
			}

			if (inside[1] == 0) {
				caseType = 2;
				points = new float[4];
				points[0] = (float) Math.sqrt(cr * cr - (rTop - cy) * (rTop - cy)) + cx;
				points[1] = rTop;
				points[2] = rRight;
				points[3] = cy - (float) Math.sqrt(cr * cr - (rRight - cx) * (rRight - cx));
			}

			if (inside[2] == 0) {
				caseType = 3;
				points = new float[4];
				points[0] = (float) Math.sqrt(cr * cr - (rBottom - cy) * (rBottom - cy)) + cx;
				points[1] = rBottom;
				points[2] = rRight;
				points[3] = (float) Math.sqrt(cr * cr - (rRight - cx) * (rRight - cx)) + cy;
			}

			if (inside[3] == 0) {
				caseType = 4;
				points = new float[4];
				points[0] = rLeft;
				points[1] = (float) Math.sqrt(cr * cr - (rLeft - cx) * (rLeft - cx)) + cy;
				points[2] = cx - (float) Math.sqrt(cr * cr - (rBottom - cy) * (rBottom - cy));
				points[3] = rBottom;
			}
		}
		break;
		}
	}
}
