/*
 * Animates a host element's scale from its scale child nodes, in the same steps as the rotation
 * animator. load builds a keyframe for every node and a scale value only for nodes that give one.
 * applyScales evaluates the values into the keyframes. updateScale interpolates them into host
 * slot 6 and restores the last scale when elapsed is zero after looping.
 */
package unnamed;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScaleAnimator extends Animator {

  public ArrayList scales;
  /**
   * Not reset between nodes: a scale node with no time takes the last parsed time, or 0 if none
   * came before it in the first load.
   */
  public long time;
  
  public void updateScale() {
    if (advance(23)) {
      float interpX = interpolate(elapsed, scales);
      host.setValue(6, interpX);
    }
    // This forces the scale to be reset to the last frame of the animation
    // if we have reached the end.
    if (scales.size() > 0 && elapsed == 0 && loopCount != 0) {
      // Takes the last scale in the list, which belongs to the last scale node that has a value
      // attribute.
      ContentVariable last = (ContentVariable)scales.get(scales.size() - 1);
      host.setValue(6, (float)last.getValue());
    }
    
  }

  @Override
  public void load(LockScreenState locker, Element node) {

    if(StringUtils.isNotEmpty(node.getAttribute("name")))  {
      name = node.getAttribute("name");
    } else {
      name = "scaledefault";
    }

    if(StringUtils.isNotEmpty(node.getAttribute("animstate"))) {
      this.state = Integer.parseInt(node.getAttribute("animstate"));
      this.host.setAnimationValue(name, this.state, false);
    }

    keyframes = new ArrayList<Keyframe>();
    scales = new ArrayList();

    NodeList scaleNodes = node.getElementsByTagName("scale");

    int size = scaleNodes.getLength();
    for(int i = 0; i < size; i++) {

      Element scaleElement = (Element) scaleNodes.item(i);

      if(StringUtils.isNotEmpty(scaleElement.getAttribute("value"))) {
        ContentVariable scale = new ContentVariable(scaleElement.getAttribute("value"), 0.0, null, 6);
        scales.add(scale);
      }

      if(StringUtils.isNotEmpty(scaleElement.getAttribute("time"))) {
        time = Long.parseLong(scaleElement.getAttribute("time"));
      }

      keyframes.add(new Keyframe(2, 0f, time));
    }

    if(size > 0) {
      getDuration();
    }
  }
  
  /**
   * Scale i is written to keyframe i. The two line up node for node only when every scale node up
   * to that index had a value attribute, since a node without one still adds a keyframe.
   */
  public void applyScales() {
    int size = scales.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        ContentVariable s = (ContentVariable)scales.get(i);
        s.evaluate();
        ((Keyframe) keyframes.get(i)).setValue((float)s.getValue());
      }
    }
  }

  public ScaleAnimator(BaseElement host) {
    super(host);
    this.type = 2;
  }
}
