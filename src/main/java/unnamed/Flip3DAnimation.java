/*
 * Tumbles a view about its centre on all three axes at once, reaching 270 degrees on each after
 * 800 ms and holding the final pose.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {
    Camera camera = new Camera();
    float pivotX;
    float pivotY;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();

        camera.save();

        // Depth stays at half the view width for the whole run.
        camera.translate(0, 0, pivotX);
        camera.rotateY(270 * interpolatedTime);
        camera.rotateX(270 * interpolatedTime);
        camera.rotateZ(270 * interpolatedTime);
        camera.getMatrix(matrix);
        // Shifting to the pivot before the camera matrix and back after it centres the rotation on
        // the view.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);

        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        this.pivotX = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f , width, parentWidth);
        this.pivotY = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, height, parentHeight);

        this.setDuration(800);
        this.setFillAfter(true);
    }
}
