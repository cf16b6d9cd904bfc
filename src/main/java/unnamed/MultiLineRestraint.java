/*
 * Moves an element onto the nearest of several line restraints. The point is projected onto each
 * line given by that restraint's values 0 to 3, and the closest projection is written to the
 * element's values 2 and 3.
 */
package unnamed;

import java.util.ArrayList;

public class MultiLineRestraint extends Restraint2 {
	
	ArrayList elements;
	
	public MultiLineRestraint(ArrayList lines) {
		elements = lines;
	}

	@Override
	public void apply(BaseElement instance, float x, float y) {

		float[][] projections = new float[elements.size()][2];
		float[] distances = new float[elements.size()];
		boolean failed = false;

		int i;

		for (i = 0; i < elements.size(); i++) {
			projections[i] = ((Restraint2) elements.get(i)).projectOntoLine(x, y,
					((Restraint2) elements.get(i)).values[0],
					((Restraint2) elements.get(i)).values[1],
					((Restraint2) elements.get(i)).values[2],
					((Restraint2) elements.get(i)).values[3]);

			// A null projection stops the scan, and the element is then left unchanged.
			if (projections[i] == null) {
				failed = true;
				break;
			}

			distances[i] = Restraint2.distance(projections[i][0],
					projections[i][1], x, y);
		}

		if (!failed) {
			int targetLine = 0;
			float distMin = distances[0];
			for (i = 1; i < distances.length; i++) {
				// The comparison is strict, so a tie keeps the earliest line.
				if (distMin > distances[i]) {
					distMin = distances[i];
					targetLine = i;
				}
			}

			instance.setValue(2, projections[targetLine][0]);
			instance.setValue(3, projections[targetLine][1]);
		}
	}
}
