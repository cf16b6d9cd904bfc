/*
 * Holds one keyframe: a time plus either a float value, a drawable or a pair of tangents, chosen
 * by constructor. The type code is stored as given; the animators here pass 1 for alpha and 4 for
 * frames. AlphaAnimator.update rewrites value through setValue.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class Keyframe {

    public float value;

    public float tangentIn;

    public float tangentOut;

    public long time;

    public int type;

    public Drawable drawable;

    public Keyframe(int type, float value, long time) {
        this.type = type;
        this.value = value;
        this.time = time;
    }

    public Keyframe(int type, Drawable drawable, long time) {
        this.type = type;
        this.drawable = drawable;
        this.time = time;
    }

    public Keyframe(int type, float tangentIn, float tangentOut, long time) {
        this.type = type;
        this.tangentIn = tangentIn;
        this.tangentOut = tangentOut;
        this.time = time;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setTangentIn(float tangentIn) {
        this.tangentIn = tangentIn;
    }

    public void setTangentOut(float tangentOut) {
        this.tangentOut = tangentOut;
    }
}
