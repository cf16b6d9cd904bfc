/*
 * Each frame, draw clears the canvas and, right after an effect starts, takes a new snapshot of
 * the layer. It then draws the snapshot left of foldX as is, plus a darkened strip mirrored from
 * the right of the fold. foldX comes from touch down and move, or from value 2 of an attached
 * element, and is clamped to the screen width. onEffectStart hides the real layer and puts the
 * fold at the right edge; onEffectStop shows the layer again; release frees the snapshot.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/**
 * Layer effect "page": a snapshot of the layer is turned like a page from the right edge. The
 * fold line follows the finger, or an attached element; left of it the page stays, and the part
 * turned over shows its darker back, mirrored about the fold.
 */
public class PageEffect extends ScreenEffect {
    private int screenWidth;
    private int screenHeight;
    private Context context;
    private LockLayerSurface container;
    private Bitmap snapshot = null;
    private boolean needsSnapshot = true;
    private float foldX;
    private BaseElement targetView = null;
    private Paint paint = new Paint();
    private Paint backPaint = new Paint();

    public PageEffect(Context c, LockLayerSurface cont, int width, int height) {
        super(c, cont);
        setListener(this);
        context = c;
        container = cont;
        screenWidth = width;
        screenHeight = height;
        foldX = width;
        ColorMatrix darker = new ColorMatrix();
        // RGB is scaled by 0.6 and alpha kept, which gives the darker back of the page.
        darker.setScale(0.6f, 0.6f, 0.6f, 1f);
        backPaint.setColorFilter(new ColorMatrixColorFilter(darker));
    }

    @Override
    public void draw(Canvas canvas) {
        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clearing to transparent each frame keeps the last frame from showing right of the
        // mirrored strip.
        canvas.drawPaint(clear);

        if (needsSnapshot) {
            // The old snapshot is recycled before it is replaced, so only one bitmap is held at a
            // time.
            if (snapshot != null && !snapshot.isRecycled()) {
                snapshot.recycle();
            }
            // The context must be a LockScreenActivity, or this cast throws.
            snapshot = ScreenshotUtils.capture((LockScreenActivity) context, container);
            needsSnapshot = false;
        }
        if (targetView != null) {
            // An attached element overrides the touch position every frame; it is read before
            // updateAnimations, so it holds the value from the last update.
            foldX = targetView.getValue(2);
        }
        container.updateAnimations();
        foldX = Math.max(0, Math.min(screenWidth, foldX));

        int fold = (int) foldX;
        // The page left of the fold.
        canvas.drawBitmap(snapshot, new Rect(0, 0, fold, screenHeight), new Rect(0, 0, fold, screenHeight), paint);
        // The turned part, mirrored about the fold.
        int turned = Math.min(screenWidth - fold, fold);
        if (turned > 0) {
            canvas.save();
            // A mirror about the vertical line x = fold.
            canvas.scale(-1, 1, fold, 0);
            canvas.drawBitmap(snapshot, new Rect(fold, 0, fold + turned, screenHeight),
                    new Rect(fold, 0, fold + turned, screenHeight), backPaint);
            canvas.restore();
        }
    }

    @Override
    public void attachView(BaseElement base, Animator ani) {
        targetView = base;
    }

    @Override
    public void detachView(BaseElement base, Animator ani) {
        targetView = null;
    }

    @Override
    public void onTouch(MotionEvent event, BaseElement view) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            foldX = event.getX();
        }
    }

    @Override
    public void onEffectStart(String data) {
        Log.v("PageEffect", "onEffectStart");
        needsSnapshot = true;
        running = true;
        // The fold starts at the right edge, where turned is 0 and only the flat page is drawn.
        foldX = screenWidth;
        container.setVisible(false);
    }

    @Override
    public void onEffectStop() {
        running = false;
        container.setVisible(true);
    }

    @Override
    public void release() {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            // Nulled after recycling; onEffectStart sets needsSnapshot, so the next draw takes a
            // new snapshot.
            snapshot = null;
        }
    }
}
