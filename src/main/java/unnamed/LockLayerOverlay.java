/*
 * Draws a LockLayerSurface's elements on an ordinary View canvas. The surface creates this view
 * only when LockScreenActivity.hwAccelerated is set. onSizeChanged passes the view size to the
 * layer as layerX and layerY. Each onDraw prepares and draws the layer's visible items, runs the
 * layer's renderer, then calls invalidate so it redraws again. Both classes read and write the
 * layer's drawing, surfaceReady and needsRedraw flags. After detachLayer, drawing and touch
 * handling do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;

public class LockLayerOverlay extends View {

    private LockLayerSurface layer;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private boolean useDefaultLayer = true;
    private boolean debugDrawEnabled = false;
    Matrix matrix;
    private int screenWidth;
    private int screenHeight;

    public LockLayerOverlay(Context context, LockLayerSurface layer) {
        super(context);
        this.layer = layer;
        matrix = new Matrix();
        screenHeight = SystemInfoMonitor.getMaxScreenDimension();
        screenWidth = SystemInfoMonitor.getMinScreenDimension();
        // Without this, onDraw would take its not-ready branch and skip every item, because this
        // view never gets surface callbacks of its own.
        this.layer.surfaceReady = true;
    }

    /**
     * Calls View.setLayerType(LAYER_TYPE_SOFTWARE, null) through reflection. If any lookup or call
     * throws, useDefaultLayer stays true. The layer calls this for the page effect.
     */
    public void enableSoftwareLayer() {
        try {
            ReflectionHelper.invoke(this, View.class.getMethod("setLayerType", int.class, Paint.class),
                    View.class.getField("LAYER_TYPE_SOFTWARE").getInt(null), null);
            useDefaultLayer = false;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (layer == null) {
            return;
        }
        layer.setLayerX(w);
        // With the default layer, layerY is the long screen dimension rather than the view height,
        // so the layer's translation stays at zero vertically.
        layer.setLayerY(useDefaultLayer ? screenHeight : h);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (layer == null) {
            return;
        }
        layer.drawing = true;
        canvas.save();
        matrix.reset();
        if (!useDefaultLayer) {
            // Bottom-aligns the content. For example, a 720x1200 view on a 720x1280 screen shifts
            // by (0, -80).
            matrix.postTranslate(viewWidth - screenWidth, viewHeight
                    - screenHeight);
        }
        canvas.setMatrix(matrix);

        if (layer.isVisible()) {
            super.onDraw(canvas);
            if (!layer.surfaceReady) {
                layer.wakeDrawThread();
                LockScreenActivity.markResumePending();
                layer.drawing = false;
                canvas.restore();
                return;
            }
            // Items whose property 26 is 0 are skipped here and in the draw loop below, so they
            // are neither prepared nor drawn.
            if (layer.needsRedraw) {
                layer.updateAnimations();
                for (BaseElement item : (ArrayList<BaseElement>) layer.items) {
                    if (item.getValue(26) != 0.0f) {
                        item.prepareMatrix(canvas);
                    }
                }
            }
            if (layer.needsRedraw) {
                for (BaseElement item : (ArrayList<BaseElement>) layer.items) {
                    if (item.getValue(26) != 0.0f) {
                        item.drawItem(canvas);
                    }
                }
            }
            if (debugDrawEnabled) {
                Paint p = new Paint();
                p.setColor(Color.RED);
                p.setStyle(Paint.Style.FILL);
                canvas.drawRect(0, 50, 100, 80, p);
                p.setColor(Color.WHITE);
                p.setTextSize(20);
                canvas.drawText("FPS=" + LockScreenActivity.dimLevel, 10, 70,
                        p);
            }
        }
        ScreenEffect renderer = layer.getRenderer();
        if (renderer != null && renderer.isRunning()) {
            if (!layer.surfaceReady) {
                layer.wakeDrawThread();
                LockScreenActivity.markResumePending();
                layer.drawing = false;
                canvas.restore();
                return;
            }
            layer.drawWithRenderer(canvas);
        }

        canvas.restore();
        // In immediate-trigger mode, releases the activity's wait and wakes one thread waiting on
        // TriggerManager.lock.
        if (LockScreenService.triggerImmediately) {
            LockScreenActivity.releaseWait();
            synchronized (TriggerManager.lock) {
                TriggerManager.lock.notify();
            }
        }
        // Asks for another onDraw, so the view keeps redrawing while it is attached.
        invalidate();
        layer.wakeDrawThread();
        layer.drawing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return layer == null ? false : layer.onTouchEvent(evt);
    }

    public void detachLayer() {
        layer = null;
    }
}
