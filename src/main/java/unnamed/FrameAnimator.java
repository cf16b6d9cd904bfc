/*
 * Steps a LockScreenImage through drawables loaded from the theme directory. load turns each frame
 * node into a keyframe holding a drawable and a time. update asks Animator.advance for the elapsed
 * position, and getDrawable picks the frame whose time has been reached, without any blending.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FrameAnimator extends Animator {

    public String resource;

    public long time;

    private LockScreenImage frameHost;

    private Drawable drawable;

    public FrameAnimator(BaseElement baseElement) {
        super(baseElement);
        // The host must be a LockScreenImage, or this cast throws.
        this.frameHost = ((LockScreenImage) baseElement);
        this.type = 4;
    }

    @Override
    public void load(LockScreenState lockState,
                     Element element) {
        String nameAttr = element.getAttribute("name");
        if (StringUtils.isNotEmpty(nameAttr)) {
            this.name = element.getAttribute("name");
        } else {
            this.name = "framedefault";
        }
        String stateAttr = element.getAttribute("animstate");
        if (StringUtils.isNotEmpty(stateAttr)) {
            this.state = Integer.parseInt(element.getAttribute("animstate"));
            this.host.setAnimationValue(this.name, this.state, false);
        }
        this.keyframes = new ArrayList();
        NodeList frameNodes = element.getElementsByTagName("frame");
        int count = frameNodes.getLength();
        // time and drawable carry over between nodes. A frame without a time reuses the previous
        // time, and one without res reuses the previous drawable, which is null for the first
        // frame.
        for (int index = 0; index < count; index++) {
            Element frameElement = (Element) frameNodes.item(index);
            this.resource = frameElement.getAttribute("res");
            if (StringUtils.isNotEmpty(frameElement.getAttribute("time")))
                this.time = Long.parseLong(frameElement.getAttribute("time"));
            if (StringUtils.isNotEmpty(this.resource)) {
                String path = LockPaths.getThemeDir(lockState
                        .getContext()) + this.resource;
                Drawable drawable = ImageLoader.loadDrawable(path,
                        lockState);
                this.drawable = drawable;
            }
            this.keyframes.add(new Keyframe(4, this.drawable,
                    this.time));
        }
        if (count > 0)
            getDuration();
    }

    public Drawable getDrawable(long position) {
        int index = findIndex((float) position);
        Drawable drawable;
        // Shows the keyframe just before the first one still in the future. With times 0, 200,
        // 400, position 250 gives index 2 and so shows frame 1.
        if (index == 0) {
            drawable = ((Keyframe) this.keyframes.get(index)).drawable;
        } else {
            drawable = ((Keyframe) this.keyframes.get(-1 + index)).drawable;
        }
        return drawable;
    }

    public void update() {
        // Leaves the current drawable in place whenever advance returns false.
        if (super.advance(25))
            this.frameHost.setDrawable(getDrawable(this.elapsed));
    }
}
