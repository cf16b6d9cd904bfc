/*
 * Moves a host element along keyframed x and y positions read from position elements. load builds
 * one keyframe per element and separate x and y value lists, applyPositions re-evaluates those
 * values into the keyframes, and step writes interpolated coordinates into host value slots 2 and
 * 3 each frame, firing begin, update and end callbacks and overlap checks.
 */
package unnamed;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PositionAnimator extends Animator {

    /**
     * True from the first advancing frame until the frame that snaps to the end values.
     */
    private boolean running = false;

    public ArrayList xPositions;
    public ArrayList yPositions;

    public long duration2;

    public PositionAnimator(BaseElement host) {
        super(host);
        type = 0;
    }

    /**
     * When advance(21) reports progress, the first such frame fires onAnimationBegin and each
     * later one onAnimationUpdate.
     */
    public void step() {
        if (advance(21)) {
            if (!running) {
                running = true;
                host.onAnimationBegin(this);
            } else {
                host.onAnimationUpdate(this);
            }

            float val = interpolate(elapsed, xPositions);
            host.setValue(2, val);

            val = interpolate(elapsed, yPositions);
            host.setValue(3, val);
            
            host.checkOverlapEnter();
            host.checkOverlapLeave();
        }
        // A frame with elapsed 0 and a nonzero loopCount counts as the end: the host is set to the
        // last x and y values so it rests on the final keyframe, and running is cleared so the
        // next run fires begin again.
        if (elapsed == 0 && loopCount != 0) {
            Analytics.logEvent("PosAnimator", "This is the last posAnimation frame....dt : " + elapsed + "|| startIndex : " + cycle + "||endIndex : " + loopCount);
            if (xPositions.size() > 0) {
                ContentVariable prop_access = (ContentVariable) xPositions.get(xPositions.size() - 1);
                double value = prop_access.getValue();
                host.setValue(2, (float) value);
            }

            if (yPositions.size() > 0) {
                ContentVariable prop_access = (ContentVariable) yPositions.get(yPositions.size() - 1);
                double value = prop_access.getValue();
                host.setValue(3, (float) value);
            }
            running = false;
            host.onAnimationEnd(this);
            host.checkOverlapEnter();
            host.checkOverlapLeave();
        }
    }

    @Override
    public void load(LockScreenState screenState, Element element) {
        if (StringUtils.isNotEmpty(element.getAttribute("name")))
            this.name = element.getAttribute("name");
        else
            this.name = "positiondefault";
        if (StringUtils.isNotEmpty(element.getAttribute("animstate"))) {
            // Integer.parseInt throws NumberFormatException when animstate is not a whole number.
            this.state = Integer.parseInt(element.getAttribute("animstate"));
            this.host.setAnimationValue(name, state, false);
        }

        this.keyframes = new ArrayList();
        xPositions = new ArrayList();
        yPositions = new ArrayList();

        NodeList list = element.getElementsByTagName("position");
        int len = list.getLength();
        // Every position element adds a keyframe, even one without x, y or time; x and y values
        // are added only when present.
        for (int i = 0; i < len; i++) {
            Element item = (Element) list.item(i);
            if (StringUtils.isNotEmpty(item.getAttribute("x"))) {
                ContentVariable cpropx = new ContentVariable(item.getAttribute("x"), 0.0, Axis.SCALE_X);
                xPositions.add(cpropx);
            }
            if (StringUtils.isNotEmpty(item.getAttribute("y"))) {
                ContentVariable cpropy = new ContentVariable(item.getAttribute("y"), 0.0, Axis.SCALE_Y);
                yPositions.add(cpropy);
            }
            if (StringUtils.isNotEmpty(item.getAttribute("time")))
                duration2 = Long.parseLong(item.getAttribute("time"));
            keyframes.add(new Keyframe(0, 0.0F, 0.0F, duration2));

        }
        if (len > 0) {
            getDuration();
        }

    }

    /**
     * Index i of xPositions goes to keyframe i, which matches the i-th position element only when
     * every earlier element had an x; the same holds for y.
     */
    public void applyPositions() {
        if (xPositions.size() > 0) {
            for (int i = 0; i < xPositions.size(); i++) {
                ContentVariable prop_access = (ContentVariable) xPositions.get(i);
                prop_access.update();
                ((Keyframe) keyframes.get(i)).setTangentIn((float) prop_access.getValue());
            }
        }

        if (yPositions.size() > 0) {
            for (int i = 0; i < yPositions.size(); i++) {
                ContentVariable prop_access = (ContentVariable) yPositions.get(i);
                prop_access.update();
                ((Keyframe) keyframes.get(i)).setTangentOut((float) prop_access.getValue());
            }
        }
    }

}
