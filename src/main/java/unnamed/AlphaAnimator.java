/*
 * Reads alpha keyframes from XML, keeps their values as expressions, and blends them over time
 * into the host's value with key 9. load builds parallel lists of expressions and keyframes.
 * update re-evaluates each expression into its keyframe. applyAlpha uses Animator's clock to pick
 * and blend the current value.
 */
package unnamed;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AlphaAnimator extends Animator {

    public ArrayList alphas;

    public long time;

    public AlphaAnimator(BaseElement baseElement) {
        super(baseElement);
        this.type = 1;
    }

    @Override
    public void load(LockScreenState lockState, Element element) {
        String nameAttr = element.getAttribute("name");
        if (StringUtils.isNotEmpty(nameAttr)) {
            this.name = element.getAttribute("name");
        } else {
            this.name = "alphadefault";
        }
        String stateAttr = element.getAttribute("animstate");
        if (StringUtils.isNotEmpty(stateAttr)) {
            this.state = Integer.parseInt(element.getAttribute("animstate"));
            this.host.setAnimationValue(this.name, this.state, false);
        }
        // Every alpha node adds a keyframe, but only nodes with a value add an expression, so
        // alphas can be shorter than keyframes. A node without a time reuses the last time read:
        // times 0, 500 and then none give 0, 500, 500.
        this.keyframes = new ArrayList();
        this.alphas = new ArrayList();
        NodeList alphaNodes = element.getElementsByTagName("alpha");
        int count = alphaNodes.getLength();
        for (int index = 0; index < count; index++) {
            Element alphaElement = (Element) alphaNodes.item(index);
            if (StringUtils.isNotEmpty(alphaElement
                    .getAttribute("value"))) {
                ContentVariable alpha = new ContentVariable(
                        alphaElement.getAttribute("value"), 0.0D,
                        null, 9);
                this.alphas.add(alpha);
            }
            if (StringUtils.isNotEmpty(alphaElement
                    .getAttribute("time"))) {
                this.time = Long.parseLong(alphaElement
                        .getAttribute("time"));
            }
            this.keyframes.add(new Keyframe(1, 0.0F,
                    this.time));
        }
        // Skipped when there are no nodes, since getDuration reads the last keyframe.
        if (count > 0)
            getDuration();
    }

    public void update() {
        // Copies each freshly evaluated expression into the keyframe at the same index.
        int size = this.alphas.size();
        if (size > 0)
            for (int index = 0; index < size; index++) {
                ContentVariable alpha = (ContentVariable) this.alphas
                        .get(index);
                alpha.update();
                Keyframe keyframe = (Keyframe) this.keyframes.get(index);
                float value = (float) alpha.getValue();
                keyframe.setValue(value);
            }
    }

    public void applyAlpha() {
        // advance returns false when stopped, when the duration is zero, or on the call that
        // finishes a loop.
        if (advance(24)) {
            float value = interpolate(this.elapsed, this.alphas);
            this.host.setValue(9, value);
        }
        // After a finished loop, hold the last alpha value
        if ((this.alphas.size() > 0) && (this.elapsed == 0L)
                && (this.loopCount != 0))
            this.host.setValue(9, (float) ((ContentVariable) this.alphas
                    .get(this.alphas.size() - 1)).getValue());
    }
}
