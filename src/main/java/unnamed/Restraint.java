/*
 * Holds one named restraint parsed from XML. Each restraint_element child becomes a Restraint2,
 * and combine may replace them with one merged restraint for a recognised pair. apply and
 * transform use the merged restraint when there is one, and otherwise run every element in list
 * order.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Restraint {

	private String mName;
	private ArrayList mElements;
	private Restraint2 mMergedRestraint;

	public Restraint() {
	}

	public void parse(LockScreenState context, Element element)
			throws ActionException {

		if (element == null) {
			throw new ActionException("Restraint is null!");
		}

		mName = element.getAttribute("name");

		mElements = new ArrayList();
		NodeList elementsXml = element.getElementsByTagName("restraint_element");
		if (elementsXml != null) {
			int N = elementsXml.getLength();
			for (int i = 0; i < N; i++) {
				Restraint2 instance = new Restraint2();
				instance.load(context, (Element) elementsXml.item(i));
				mElements.add(instance);
			}
		}

		// Must follow loading the elements, since combine reads their types.
		combine();
	}

	public void reset() {
		if (mElements != null) {
			for (Iterator i = mElements.iterator(); i.hasNext();) {
				((Restraint2) i.next()).recalculate();
			}
		}
	}

	/**
	 * Only the types of the first two elements are checked. Two lines wrap the whole list. An
	 * on-circle or in-circle element with a rectangle, in either order, is passed circle first,
	 * and any further elements are ignored. The type pairs exclude each other, so at most one
	 * branch assigns. Any other mix leaves the merged restraint null.
	 */
	private void combine() {

		mMergedRestraint = null;

		if (mElements == null || mElements.size() == 0) {
			return;
		}

		if (mElements.size() == 1) {
			mMergedRestraint = (Restraint2) mElements.get(0);
			return;
		}

		if (((Restraint2) mElements.get(0)).getType() == RestraintType.LINE &&
				((Restraint2) mElements.get(1)).getType() == RestraintType.LINE) {
			mMergedRestraint = new MultiLineRestraint(mElements);
		}

		if (((Restraint2) mElements.get(0)).getType() == RestraintType.ONCIRCLE &&
				((Restraint2) mElements.get(1)).getType() == RestraintType.RECT) {
			mMergedRestraint = new OnCircleRestraint((Restraint2) mElements.get(0),
					(Restraint2) mElements.get(1));
		} else if (((Restraint2) mElements.get(1)).getType() == RestraintType.ONCIRCLE &&
				((Restraint2) mElements.get(0)).getType() == RestraintType.RECT) {
			mMergedRestraint = new OnCircleRestraint((Restraint2) mElements.get(1),
					(Restraint2) mElements.get(0));
		}

		if (((Restraint2) mElements.get(0)).getType() == RestraintType.INCIRCLE &&
				((Restraint2) mElements.get(1)).getType() == RestraintType.RECT) {
			mMergedRestraint = new InCircleRestraint((Restraint2) mElements.get(0),
					(Restraint2) mElements.get(1));
		} else if (((Restraint2) mElements.get(1)).getType() == RestraintType.INCIRCLE &&
				((Restraint2) mElements.get(0)).getType() == RestraintType.RECT) {
			mMergedRestraint = new InCircleRestraint((Restraint2) mElements.get(1),
					(Restraint2) mElements.get(0));
		}
	}

	public void apply(BaseElement instance, float x, float y) {
		if (mMergedRestraint != null) {
			mMergedRestraint.apply(instance, x, y);
		} else {
			// Each element receives the same raw x and y here, while transform feeds each result
			// into the next element.
			for (Iterator i = mElements.iterator(); i.hasNext();) {
				((Restraint2) i.next()).apply(instance, x, y);
			}
		}
	}

	public PointF transform(BaseElement instance, float x, float y) {

		PointF value;

		if (mMergedRestraint != null) {
			value = mMergedRestraint.constrainPoint(instance, x, y);
		} else {
			// Starts from the raw point so each element constrains the previous element's output;
			// with no elements the point comes back unchanged.
			value = new PointF(x, y);
			for (Iterator i = mElements.iterator(); i.hasNext();) {
				value = ((Restraint2) i.next()).constrainPoint(instance, value.x, value.y);
			}
		}
		
		return value;
	}

	public String getName() {
		return mName;
	}
}
