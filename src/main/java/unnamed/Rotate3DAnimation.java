/*
 * Turns a view about its vertical centre line from one angle to another, pushing it deeper as it
 * nears edge-on; initialize sets the pivot to the view centre.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3DAnimation extends Animation {
    float fromDegrees;
    float toDegrees;
    Camera camera;
    float pivotX;
    float pivotY;

    public Rotate3DAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.camera = new Camera();
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        final Matrix matrix = t.getMatrix();

        // Linear interpolation, e.g. 0 to 180 at time 0.5 gives 90 degrees.
        float degreesToRotate = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        // cos(|angle| - pi/2) equals sin(|angle|), so depth is 0 at 0 and 180 degrees and pivotX
        // at 90, e.g. 100 for a 200 px wide view.
        float translateZ = (float)Math.cos(
                Math.abs(Math.toRadians(degreesToRotate)) - 1.570796326794897)
                * pivotX;

        camera.save();
        camera.translate(0, 0, translateZ);
        camera.rotateY(degreesToRotate);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.postTranslate(pivotX, pivotY);
        // Shifting to the pivot first and back last centres the rotation on the view.
        matrix.preTranslate(-pivotX, -pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.pivotX = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, width, parentWidth);
        this.pivotY = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, height, parentHeight);
    }
}
