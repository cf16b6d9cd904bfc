package unnamed;

/**
 * Built from a circle element and a rectangle element, with the circle always first.
 */
public class InCircleRestraint extends Restraint2 {

	public InCircleRestraint(Restraint2 circle, Restraint2 rect) {
	}
}
