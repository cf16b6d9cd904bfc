/*
 * Animates a host element's rotation from its rotate child nodes. load creates one keyframe per
 * node and one evaluable rotation for each node that has a value. applyRotations evaluates those
 * rotations into the keyframes' values. updateRotation interpolates them into host slot 8 and
 * writes the last value back once elapsed is zero after looping. load must run first, because the
 * lists are created only there.
 */
package unnamed;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RotateAnimator extends Animator {
	
  public ArrayList rotations;
  /**
   * Kept across nodes during load, so a rotate node without a time attribute reuses the previous
   * node's time: times "0", none, "300" give keyframe times 0, 0, 300.
   */
  public long time;
  
  public void updateRotation() {
    if (advance(22)) {
      float interpX = interpolate(elapsed, rotations);
      host.setValue(8, interpX);
    }
    // This forces the rotation to be reset to the last frame of the animation
    // if we have reached the end.
    if (rotations.size() > 0 && elapsed == 0 && loopCount != 0) {
      // Indexed by the rotation count, since rotate nodes without a value attribute add a keyframe
      // but no rotation.
      ContentVariable last = (ContentVariable)rotations.get(rotations.size() - 1);
      host.setValue(8, (float)last.getValue());
    }
    
  }
	
	@Override
	public void load(LockScreenState locker, Element node) {

		if(StringUtils.isNotEmpty(node.getAttribute("name")))  {
			name = node.getAttribute("name");
		} else {
			name = "rotatedefault";
		}

		if(StringUtils.isNotEmpty(node.getAttribute("animstate"))) {
			// parseInt throws NumberFormatException on a non-numeric animstate; the parsed state
			// is also passed to the host under this animator's name.
			this.state = Integer.parseInt(node.getAttribute("animstate"));
			this.host.setAnimationValue(name, this.state, false);
		}

		keyframes = new ArrayList<Keyframe>();
		rotations = new ArrayList();

		NodeList rotateNodes = node.getElementsByTagName("rotate");

		int size = rotateNodes.getLength();
		for(int i = 0; i < size; i++) {

			Element rotateElement = (Element) rotateNodes.item(i);

			if(StringUtils.isNotEmpty(rotateElement.getAttribute("value"))) {
				ContentVariable rotation = new ContentVariable(rotateElement.getAttribute("value"), 0.0, null, 8);
				rotations.add(rotation);
			}

			if(StringUtils.isNotEmpty(rotateElement.getAttribute("time"))) {
				time = Long.parseLong(rotateElement.getAttribute("time"));
			}

			keyframes.add(new Keyframe(3, 0f, time));
		}

		if(size > 0) {
			getDuration();
		}
	}
	
  public void applyRotations() {
    int size = rotations.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        ContentVariable r = (ContentVariable)rotations.get(i);
        r.evaluate();
        ((Keyframe) keyframes.get(i)).setValue((float)r.getValue());
      }
    }
  }

	public RotateAnimator(BaseElement host) {
		super(host);
		this.type = 3;
	}
}
