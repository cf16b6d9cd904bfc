/*
 * Drives a host element's x and y skew from its skew child nodes. load builds one keyframe per
 * node and separate x and y lists from the nodes that carry each attribute. applySkews evaluates
 * these into the keyframes' tangents. updateSkew interpolates both lists into host slots 30 and 31
 * and, when elapsed is zero after looping, sets each slot to its list's last value. load must run
 * before the other two, which read the lists it creates.
 */
package unnamed;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SkewAnimator extends Animator {
  
  public ArrayList xSkews, ySkews;
  /**
   * Shared across nodes during load, so a skew node with no time attribute reuses the previous
   * node's time: times "0", none, "400" give keyframe times 0, 0, 400.
   */
  public long time;
  
  @Override
	public void load(LockScreenState locker, Element node) {

		if(StringUtils.isNotEmpty(node.getAttribute("name")))  {
			name = node.getAttribute("name");
		} else {
			name = "skewdefault";
		}

		if(StringUtils.isNotEmpty(node.getAttribute("animstate"))) {
			this.state = Integer.parseInt(node.getAttribute("animstate"));
			this.host.setAnimationValue(name, this.state, false);
		}

		keyframes = new ArrayList<Keyframe>();
		xSkews = new ArrayList();
		ySkews = new ArrayList();

		NodeList skewNodes = node.getElementsByTagName("skew");

		int size = skewNodes.getLength();
		for(int i = 0; i < size; i++) {

			Element skewElement = (Element) skewNodes.item(i);

			if(StringUtils.isNotEmpty(skewElement.getAttribute("x"))) {
				ContentVariable xSkew = new ContentVariable(skewElement.getAttribute("x"), 0.0);
				xSkews.add(xSkew);
			}

			if(StringUtils.isNotEmpty(skewElement.getAttribute("y"))) {
				ContentVariable ySkew = new ContentVariable(skewElement.getAttribute("y"), 0.0);
				ySkews.add(ySkew);
			}

			if(StringUtils.isNotEmpty(skewElement.getAttribute("time"))) {
				time = Long.parseLong(skewElement.getAttribute("time"));
			}

			// Every skew node adds a keyframe, even one with neither x nor y, so the keyframe
			// count can exceed the length of either list.
			keyframes.add(new Keyframe(5, 0f, 0f, time));
		}

		if(size > 0) {
			getDuration();
		}
	}
	
  /** 
   * Evaluates the x and y skew values and stores them in the matching keyframes.
   */
  public void applySkews() {
    // The x value at index i becomes keyframe i's in-tangent and the y value its out-tangent. An
    // index matches its own node only when every node up to it gave that attribute.
    if (xSkews.size() > 0) {
      for (int i = 0; i < xSkews.size(); i++) {
        ContentVariable x = (ContentVariable)xSkews.get(i);
        x.evaluate();
        ((Keyframe) keyframes.get(i)).setTangentIn((float)x.getValue());
      }
    }

    if (ySkews.size() > 0) {
      for (int i = 0; i < ySkews.size(); i++) {
        ContentVariable y = (ContentVariable)ySkews.get(i);
        y.evaluate();
        ((Keyframe) keyframes.get(i)).setTangentOut((float)y.getValue());
      }
    }
  }
	
  public void updateSkew() {
    if (advance(29)) {
      float interpX = interpolate(elapsed, xSkews);
      host.setValue(30, interpX);
      float interpY = interpolate(elapsed, ySkews);
      host.setValue(31, interpY);
    }
    
    // This forces the skew to be reset to the last frame of the animation
    // if we have reached the end.
    if (elapsed == 0 && loopCount != 0) {
      
      // Runs on every call that meets this condition, not once per animation.
      Analytics.logEvent("SkewAnimator", 
          "This is the last skewAnimation frame....dt : " + elapsed + "|| startIndex : " + cycle  + "||endIndex : " + loopCount);

      if (xSkews.size() > 0) {
        // Each list is read at its own last entry, since a skew node may give only x or only y.
        ContentVariable lastX = (ContentVariable)xSkews.get(xSkews.size() - 1);
        host.setValue(30, (float)lastX.getValue());
      }

      if (ySkews.size() > 0) {
        ContentVariable lastY = (ContentVariable)ySkews.get(ySkews.size() - 1);
        host.setValue(31, (float)lastY.getValue());
      }
    }
    
  }

  public SkewAnimator(BaseElement host) {
    super(host);
    this.type = 5;
  }
}
