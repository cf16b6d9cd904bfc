/*
 * Lock-screen transition that folds a snapshot of the lock layer like an accordion. The bitmap is
 * cut into segmentCount strips along the chosen direction, and each strip is rotated about its own
 * centre by a Camera, with the sign alternating from strip to strip. Even strips are darkened, and
 * every strip is shifted so that neighbours touch. onEffectStart reads the direction and strip
 * count, hides the container and asks for a new snapshot; draw captures it on the next frame,
 * derives the fold angle from the touch point or an attached element, and calls one of four
 * drawers. onEffectStop shows the container again, and release recycles the snapshot.
 */
package unnamed;

import java.util.ArrayList;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

public class CollapseEffect extends ScreenEffect {

    /**
     * The constructor replaces these defaults with its width and height. updateAngle is the only
     * reader, using them to clamp and normalise the touch point.
     */
    private int screenWidth = 480;
    private int screenHeight = 1280;

    /**
     * Set by onEffectStart and cleared by draw after it captures, so each effect start costs one
     * screenshot however many frames follow.
     */
    private boolean needsSnapshot = true;
    private Bitmap snapshot = null;
    private Context context = null;
    private LockLayerSurface container = null;
    private ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * Starts as the identity colour matrix, four rows of five. The drawers overwrite only entries
     * 0, 6 and 12, the red, green and blue scale factors, so alpha and the offsets stay unchanged.
     */
    private float[] colorMatrixValues = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };
    private Paint paint = null;
    private Camera camera = null;
    private Matrix rotationMatrix = null;
    private Matrix canvasMatrix = null;
    private float touchX = 0;
    private float touchY = 0;
    /**
     * Fold angle in degrees, between 0 and 90 once updateAngle has run; at 0 the camera rotation
     * is the identity and the strips lie flat.
     */
    private float angle = 0;
    /**
     * Number of strips. onEffectStart replaces it with the third data field when that lies in
     * 1..50 and falls back to 4 otherwise.
     */
    private int segmentCount = 4;
    // 0 left2right, 1 right2left, 2 top2bottom, 3 bottom2top
    private int direction = 3;
    /**
     * While an element is attached, draw takes the touch point from it on every frame instead of
     * relying on onTouch.
     */
    private BaseElement targetView = null;
    /**
     * Both shadows fade from opaque dark grey to transparent. topShadow serves the vertical folds
     * and sideShadow the horizontal ones, and either is drawn beside the last strip of each frame.
     */
    private GradientDrawable topShadow = null;
    private GradientDrawable sideShadow = null;
    private Matrix shadowMatrix = null;

    public CollapseEffect(Context c, LockLayerSurface cont, int width, int height) {
        super(c, cont);
        // The listener is static in ScreenEffect, so ScreenEffect.startEffect and stopEffect reach
        // whichever effect was constructed last.
        setListener(this);

        context = c;
        container = cont;
        paint = new Paint();
        camera = new Camera();
        rotationMatrix = new Matrix();
        canvasMatrix = new Matrix();
        shadowMatrix = new Matrix();

        screenWidth = width;
        screenHeight = height;

        int[] colors = {0xff111111, 0x00111111};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        topShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        sideShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        sideShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void draw(Canvas canvas) {

        // Clears the whole canvas to transparent first, so strips that shrank since the previous
        // frame leave nothing behind.
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(p);

        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        //draw overlay
        if (needsSnapshot) {
            // The previous snapshot is recycled before a new one is captured, so at most one
            // bitmap is held.
            if (snapshot != null && !snapshot.isRecycled()) {
                snapshot.recycle();
                snapshot = null;
            }
            // The context must be a LockScreenActivity; the cast throws for any other context.
            snapshot = ScreenshotUtils.capture((LockScreenActivity) context, container);
            needsSnapshot = false;
        }

        if (targetView != null) {
            // The attached element's values at indexes 2 and 3 stand in for the touch x and y.
            // They then go through the same clamping and angle conversion as real touches.
            touchX = targetView.getValue(2);
            touchY = targetView.getValue(3);
            updateAngle();
        }

        // Container animations and item matrices are brought up to date before the strips are
        // drawn.
        refreshViews();

        // direction 3 is also the fallback for any value outside 0..2.
        if (direction == 0) {
            drawLeftToRight(canvas, snapshot);
        } else if (direction == 1) {
            drawRightToLeft(canvas, snapshot);
        } else if (direction == 2) {
            drawTopToBottom(canvas, snapshot);
        } else {
            drawBottomToTop(canvas, snapshot);
        }
    }

    /**
     * Folds vertically with the first strip kept at the top. Strips are visited from top to
     * bottom; each is rotated about its centre and then slid up so its top meets the previous
     * strip's bottom, which leaves the folded stack shorter than the bitmap. Even strips are
     * darkened, and the last one gets a shadow below it.
     */
    private void drawBottomToTop(Canvas canvas, Bitmap bitmap) {
        int originWidth = bitmap.getWidth();
        // Example: a 1280 pixel bitmap with 4 strips gives a segmentHeight of 320.
        float segmentHeight = (float) bitmap.getHeight() / (float) segmentCount;
        int containerVisibleHeight = container.getVisibleHeight();
        float localAngle = angle;
        RectF lastRectF = null;
        float lastDelta = 0;
        for (int i = 0; i < segmentCount; i++) {
            //calculate rotation matrix
            rotationMatrix.reset();
            camera.save();
            // Signs alternate between neighbouring strips, so each pair meets in a fold instead of
            // tilting together.
            camera.rotateX(i % 2 == 0 ? -localAngle : localAngle);
            camera.getMatrix(rotationMatrix);
            camera.restore();

            // Moves the pivot to the origin, rotates, then moves it back. The pivot is the strip's
            // horizontal centre and its vertical centre plus the container's visible height; for
            // example, strip 1 of 320 pixel strips with a visible height of 0 pivots at y 480.
            rotationMatrix.preTranslate(-originWidth / 2, -(segmentHeight * (i + 0.5f)) - containerVisibleHeight);
            rotationMatrix.postTranslate(originWidth / 2, segmentHeight * (i + 0.5f) + containerVisibleHeight);

            // Source rows use the truncated integer strip height while the destination uses the
            // exact float. For 1280 pixels in 3 strips, the source rows start at 0, 426 and 852
            // with a height of 426, and the destinations start at 0, 426.67 and 853.33.
            Rect srcRect = new Rect(0, i * (int) segmentHeight, originWidth, i * (int) segmentHeight + (int) segmentHeight);
            RectF dstRectF = new RectF(0, i * segmentHeight, originWidth, i * segmentHeight + segmentHeight);

            // Combines the current canvas matrix with the rotation. Mapping the strip's rectangle
            // through it gives the strip's on-screen bounds before sliding, and the shift below is
            // measured from those bounds.
            canvas.getMatrix(canvasMatrix);
            canvasMatrix.postConcat(rotationMatrix);
            RectF currentRectF = new RectF(dstRectF);
            canvasMatrix.mapRect(currentRectF);

            float delta = 0;
            // For later strips, the shift is the gap between this strip's unslid top and the
            // previous strip's unslid bottom, plus the previous shift, so the edges touch after
            // both moves. For the first strip it is half the height lost to rotation: a 320 pixel
            // strip mapped to 200 pixels gives 160 − 100 = 60, lifting it by 60 pixels.
            if (lastRectF != null) {
                delta = currentRectF.top - lastRectF.bottom + lastDelta;
            } else {
                delta = segmentHeight / 2 - (currentRectF.bottom - currentRectF.top) / 2;
            }
            // A negative y shift moves the strip up by delta.
            canvasMatrix.postTranslate(0, -delta);
            // The shadow uses the canvas matrix shifted by the same delta but without the
            // rotation, and takes its bounds from the already mapped rectangle. Even strips shade
            // from their top and odd strips from their bottom, each reaching half the strip's
            // mapped height plus 10 pixels below it. For example, a mapped top of 900 and bottom
            // of 1100 on an even strip gives bounds from 900 to 1210.
            if (i == segmentCount - 1) {//the last need to draw a gradient effect
                //temp save the canvas matrix
                canvas.getMatrix(shadowMatrix);
                shadowMatrix.postTranslate(0, -delta);
                {
                    canvas.save();
                    canvas.setMatrix(shadowMatrix);
                    if (i % 2 == 0) {
                        topShadow.setBounds((int) (currentRectF.left),
                                (int) (currentRectF.top), (int) (currentRectF.right),
                                (int) (currentRectF.bottom + (currentRectF.bottom - currentRectF.top) / 2 + 10));
                    } else {
                        topShadow.setBounds((int) (currentRectF.left),
                                (int) (currentRectF.bottom), (int) (currentRectF.right),
                                (int) (currentRectF.bottom + (currentRectF.bottom - currentRectF.top) / 2 + 10));
                    }
                    topShadow.draw(canvas);
                    canvas.restore();
                }

            }
            // Keeps the unslid rectangle and this strip's shift for the next strip's delta.
            lastRectF = currentRectF;
            lastDelta = delta;

            // setMatrix replaces the canvas matrix, so save and restore are needed for the next
            // strip's getMatrix to read the original matrix again.
            canvas.save();
            canvas.setMatrix(canvasMatrix);
            // Even strips scale each colour channel by 1 − angle/90 × 0.8: 0° keeps 1, 45° gives
            // 0.6 and 90° gives 0.2.
            if (i % 2 == 0) {
                //change the brightness
                colorMatrixValues[0] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrixValues[4 + 1 + 1] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrixValues[4 + 4 + 4] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrix.set(colorMatrixValues);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(colorFilter);
            } else {
                // The paint is shared by all strips, so odd strips must clear the filter left by
                // the previous even strip.
                paint.setColorFilter(null);
            }
            canvas.drawBitmap(bitmap, srcRect, dstRectF, paint);
            canvas.restore();
        }
    }

    /**
     * Mirror of drawBottomToTop. Strips are visited from bottom to top, and each earlier strip is
     * slid down so its bottom meets the top of the strip below it; the shadow sits above the
     * topmost strip.
     */
    private void drawTopToBottom(Canvas canvas, Bitmap bitmap) {
        int originWidth = bitmap.getWidth();
        float segmentHeight = (float) bitmap.getHeight() / (float) segmentCount;
        int containerVisibleHeight = container.getVisibleHeight();
        float localAngle = angle;
        RectF lastRectF = null;
        float lastDelta = 0;
        for (int i = segmentCount - 1; i >= 0; i--) {
            //calculate rotation matrix
            rotationMatrix.reset();
            camera.save();
            camera.rotateX(i % 2 == 0 ? -localAngle : localAngle);
            camera.getMatrix(rotationMatrix);
            camera.restore();

            rotationMatrix.preTranslate(-originWidth / 2, -(segmentHeight * (i + 0.5f)) - containerVisibleHeight);
            rotationMatrix.postTranslate(originWidth / 2, segmentHeight * (i + 0.5f) + containerVisibleHeight);

            Rect srcRect = new Rect(0, i * (int) segmentHeight, originWidth, i * (int) segmentHeight + (int) segmentHeight);
            RectF dstRectF = new RectF(0, i * segmentHeight, originWidth, i * segmentHeight + segmentHeight);

            canvas.getMatrix(canvasMatrix);
            canvasMatrix.postConcat(rotationMatrix);
            RectF currentRectF = new RectF(dstRectF);
            canvasMatrix.mapRect(currentRectF);

            float delta = 0;
            if (lastRectF != null) {
                // Trace: a previous unslid top of 700 with a shift of 40, and this strip's unslid
                // bottom of 690, give a delta of 50. This strip's bottom then lands at 740, which
                // is the previous strip's slid top.
                delta = lastRectF.top - currentRectF.bottom + lastDelta;
            } else {
                delta = segmentHeight / 2 - (currentRectF.bottom - currentRectF.top) / 2;
            }
            // A positive y shift moves the strip down.
            canvasMatrix.postTranslate(0, delta);
            if (i == 0) {//the last need to draw a gradient effect
                //temp save the canvas matrix
                canvas.getMatrix(shadowMatrix);
                {
                    // The bounds run from half the strip's mapped height plus 10 pixels above its
                    // top to 2 pixels below it. They must be set before the rotation, which pivots
                    // on their centre; turning by 180° puts the gradient's dark end against the
                    // strip.
                    topShadow.setBounds(0, (int) (currentRectF.top - (currentRectF.bottom - currentRectF.top) / 2 - 10),
                            originWidth, (int) (currentRectF.top) + 2);
                    shadowMatrix.postRotate(180, topShadow.getBounds().centerX(), topShadow.getBounds().centerY());
                    shadowMatrix.postTranslate(0, delta);
                    canvas.save();
                    canvas.setMatrix(shadowMatrix);
                    topShadow.draw(canvas);
                    canvas.restore();
                }

            }
            lastRectF = currentRectF;
            lastDelta = delta;

            canvas.save();
            canvas.setMatrix(canvasMatrix);
            if (i % 2 == 0) {
                //change the brightness
                colorMatrixValues[0] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrixValues[4 + 1 + 1] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrixValues[4 + 4 + 4] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrix.set(colorMatrixValues);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(colorFilter);
            } else {
                paint.setColorFilter(null);
            }
            canvas.drawBitmap(bitmap, srcRect, dstRectF, paint);
            canvas.restore();
        }
    }

    /**
     * Horizontal counterpart of drawBottomToTop. Strips are visited from left to right and rotated
     * about the vertical axis, each slid left so its left edge meets the previous strip's right
     * edge, with sideShadow beside the last strip.
     */
    private void drawRightToLeft(Canvas canvas, Bitmap bitmap) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        float segmentWidth = (float) originWidth / (float) segmentCount;
        float localAngle = angle;
        RectF lastRectF = null;
        float lastDelta = 0;
        for (int i = 0; i < segmentCount; i++) {
            //calculate rotation matrix
            rotationMatrix.reset();
            camera.save();
            camera.rotateY(i % 2 == 0 ? -localAngle : localAngle);
            camera.getMatrix(rotationMatrix);
            camera.restore();

            // The pivot is the strip's horizontal centre and half the bitmap height; unlike the
            // vertical drawers, there is no visible-height offset.
            rotationMatrix.preTranslate(-(segmentWidth * (i + 0.5f)), -originHeight / 2);
            rotationMatrix.postTranslate((segmentWidth * (i + 0.5f)), originHeight / 2);

            Rect srcRect = new Rect(i * (int) segmentWidth, 0, i * (int) segmentWidth + (int) segmentWidth, originHeight);
            RectF dstRectF = new RectF(i * segmentWidth, 0, i * segmentWidth + segmentWidth, originHeight);

            canvas.getMatrix(canvasMatrix);
            canvasMatrix.postConcat(rotationMatrix);
            RectF currentRectF = new RectF(dstRectF);
            canvasMatrix.mapRect(currentRectF);

            float delta = 0;
            if (lastRectF != null) {
                // Same trace as the vertical case, using left and right edges; the shift is
                // applied as a negative x, which moves strips left.
                delta = currentRectF.left - lastRectF.right + lastDelta;
            } else {
                delta = segmentWidth / 2 - (currentRectF.right - currentRectF.left) / 2;
            }
            canvasMatrix.postTranslate(-delta, 0);
            if (i == segmentCount - 1) {//the last need to draw a gradient effect
                //temp save the canvas matrix
                canvas.getMatrix(shadowMatrix);
                {
                    // An even last strip starts the shadow at its right edge and an odd one at its
                    // left edge. Both extend past the right edge by half the mapped width plus 10
                    // pixels, and the 180° turn about the bounds' centre puts the gradient's dark
                    // end on the left.
                    if (i % 2 == 0) {
                        sideShadow.setBounds((int) (currentRectF.right),
                                (int) (0), (int) (currentRectF.right + (currentRectF.right - currentRectF.left) / 2 + 10),
                                (int) (originHeight));
                    } else {
                        sideShadow.setBounds((int) (currentRectF.left),
                                (int) (0), (int) (currentRectF.right + (currentRectF.right - currentRectF.left) / 2 + 10),
                                (int) (originHeight));
                    }
                    shadowMatrix.postRotate(180, sideShadow.getBounds().centerX(), sideShadow.getBounds().centerY());
                    shadowMatrix.postTranslate(-delta, 0);
                    canvas.save();
                    canvas.setMatrix(shadowMatrix);
                    sideShadow.draw(canvas);
                    canvas.restore();
                }

            }
            lastRectF = currentRectF;
            lastDelta = delta;
            canvas.save();
            canvas.setMatrix(canvasMatrix);
            if (i % 2 == 0) {
                //change the brightness
                colorMatrixValues[0] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrixValues[4 + 1 + 1] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrixValues[4 + 4 + 4] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrix.set(colorMatrixValues);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(colorFilter);
            } else {
                paint.setColorFilter(null);
            }
            canvas.drawBitmap(bitmap, srcRect, dstRectF, paint);
            canvas.restore();
        }
    }

    /**
     * Horizontal counterpart of drawTopToBottom. Strips are visited from right to left, each slid
     * right so its right edge meets the left edge of the strip drawn before it. sideShadow covers
     * from half a mapped width plus 10 pixels left of the leftmost strip to that strip's right
     * edge.
     */
    private void drawLeftToRight(Canvas canvas, Bitmap bitmap) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        float segmentWidth = (float) originWidth / (float) segmentCount;
        float localAngle = angle;
        RectF lastRectF = null;
        float lastDelta = 0;
        for (int i = segmentCount - 1; i >= 0; i--) {
            //calculate rotation matrix
            rotationMatrix.reset();
            camera.save();
            camera.rotateY(i % 2 == 0 ? -localAngle : localAngle);
            camera.getMatrix(rotationMatrix);
            camera.restore();

            rotationMatrix.preTranslate(-(segmentWidth * (i + 0.5f)), -originHeight / 2);
            rotationMatrix.postTranslate((segmentWidth * (i + 0.5f)), originHeight / 2);

            Rect srcRect = new Rect(i * (int) segmentWidth, 0, i * (int) segmentWidth + (int) segmentWidth, originHeight);
            RectF dstRectF = new RectF(i * segmentWidth, 0, i * segmentWidth + segmentWidth, originHeight);

            canvas.getMatrix(canvasMatrix);
            canvasMatrix.postConcat(rotationMatrix);
            RectF currentRectF = new RectF(dstRectF);
            canvasMatrix.mapRect(currentRectF);

            float delta = 0;
            if (lastRectF != null) {
                delta = lastRectF.left - currentRectF.right + lastDelta;
            } else {
                delta = segmentWidth / 2 - (currentRectF.right - currentRectF.left) / 2;
            }
            // A positive x shift moves the strip right; the shadow matrix below gets the same
            // shift.
            canvasMatrix.postTranslate(delta, 0);
            if (i == 0) {//the last need to draw a gradient effect
                //temp save the canvas matrix
                canvas.getMatrix(shadowMatrix);
                {
                    shadowMatrix.postTranslate(delta, 0);
                    canvas.save();
                    canvas.setMatrix(shadowMatrix);
                    sideShadow.setBounds((int) (currentRectF.left - (currentRectF.right - currentRectF.left) / 2 - 10),
                            (int) (0), (int) (currentRectF.right),
                            (int) (originHeight));
                    sideShadow.draw(canvas);
                    canvas.restore();
                }

            }
            lastRectF = currentRectF;
            lastDelta = delta;

            canvas.save();
            canvas.setMatrix(canvasMatrix);
            if (i % 2 == 0) {
                //change the brightness
                colorMatrixValues[0] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrixValues[4 + 1 + 1] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrixValues[4 + 4 + 4] = 1 - (localAngle / (float) 90) * 0.8f;
                colorMatrix.set(colorMatrixValues);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(colorFilter);
            } else {
                paint.setColorFilter(null);
            }
            canvas.drawBitmap(bitmap, srcRect, dstRectF, paint);
            canvas.restore();
        }
    }

    @Override
    public void attachView(BaseElement base, Animator ani) {
        // Only the element is kept; the animator is not used.
        targetView = base;
    }

    @Override
    public void detachView(BaseElement base, Animator ani) {
        targetView = null;
    }

    @Override
    public void onTouch(MotionEvent event, BaseElement view) {
        // Down and move events both re-aim the fold at the pointer. Release changes nothing, so
        // the fold stays at the last angle.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            updateAngle();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();
            updateAngle();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
        }
    }

    /**
     * Converts touch to degrees with acos of the touch fraction; coordinates are clamped between
     * zero and the screen size. For bottom2top, touchY at full height gives 0°, half height
     * 60°, and 0 gives 90°.
     */
    private void updateAngle() {
        // Clamping keeps the acos argument within 0..1; outside that range Math.acos returns NaN.
        if (touchY > screenHeight) {
            touchY = screenHeight;
        }
        if (touchX > screenWidth) {
            touchX = screenWidth;
        }
        if (touchY < 0) {
            touchY = 0;
        }
        if (touchX < 0) {
            touchX = 0;
        }
        // Each direction reads 0° at its starting edge. left2right uses 1 − x/width, giving 0° at
        // the left edge and 90° at the right, while right2left gives 0° at the right edge.
        if (direction == 0) {
            angle = (float) Math.acos(1 - (touchX / (float) screenWidth));
        } else if (direction == 1) {
            angle = (float) Math.acos(touchX / (float) screenWidth);
        } else if (direction == 2) {
            angle = (float) Math.acos(1 - (touchY / (float) screenHeight));
        } else {
            angle = (float) Math.acos(touchY / (float) screenHeight);
        }
        // Converts radians to degrees. For example, left2right with the touch at a quarter of the
        // width gives acos(0.75) ≈ 0.723 rad ≈ 41.4°.
        angle = (float) (angle * (180 / Math.PI));
    }

    private void refreshViews() {
        // Animations advance first, then each item whose value at index 26 is non-zero recomputes
        // its matrix without a canvas.
        container.updateAnimations();
        for (BaseElement v : (ArrayList<BaseElement>) container.items) {
            if (v.getValue(26) != 0) {
                v.prepareMatrix((Canvas) null);
            }
        }
    }

    @Override
    public void onEffectStart(String data) {
        Log.v("CollapseEffect", "onEffectStart");
        // Requesting a new snapshot here makes the next draw capture the current screen.
        needsSnapshot = true;
        running = true;
        // The container is hidden while the folded snapshot is shown; onEffectStop makes it
        // visible again.
        container.setVisible(false);
        // Split data: second field is the direction, third the segment count
        if (data != null) {
            // Fields are matched by substring, and the first field is not used.
            // "fold,top2bottom,6" gives direction 2 and 6 strips, while "fold,bottom2top,80" sets
            // direction 3 but falls back to 4 strips. When nothing matches, when there are too few
            // fields, or when data is null, the previous direction and strip count stay.
            String[] split = data.split(",");
            if (split.length >= 2) {
                if (split[1].contains("left2right")) {
                    direction = 0;
                } else if (split[1].contains("right2left")) {
                    direction = 1;
                } else if (split[1].contains("top2bottom")) {
                    direction = 2;
                } else if (split[1].contains("bottom2top")) {
                    direction = 3;
                }
            }
            if (split.length >= 3) {
                try {
                    int segment = Integer.valueOf(split[2]);
                    if (segment <= 0 || segment > 50) {
                        segmentCount = 4;
                    } else {
                        segmentCount = segment;
                    }
                } catch (Exception e) {
                    // Any parse failure also falls back to 4, including a field with a leading
                    // space such as " 6".
                    segmentCount = 4;
                }
            }
        }
    }

    @Override
    public void onEffectStop() {
        Log.v("CollapseEffect", "onEffectStop");
        running = false;
        container.setVisible(true);
    }

    @Override
    public void release() {
        // After recycling, a new snapshot is captured only once onEffectStart sets needsSnapshot
        // again.
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
    }
}
