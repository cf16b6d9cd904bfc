/*
 * ImageView that draws a border around its visible area while selected and replaces the image with
 * a grid background if drawing it throws. The paint and rectangle are created once in the
 * constructor and reused on every draw.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

public class SlideImageView extends ImageView {

    private Paint borderPaint;
    private Rect borderRect;

    public SlideImageView(Context context, AttributeSet attrset) {
        super(context, attrset);
        borderPaint = new Paint();
        borderPaint.setColor(context.getResources().getColor(R.color.slide_view_border_color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4F);
        borderRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // Any RuntimeException from drawing the image drops the drawable, so later draws show
            // the background instead of failing the same way.
            setImageDrawable(null);
            setBackgroundResource(R.drawable.grid_bg);
        }
        if (isSelected()) {
            // Reads the canvas's current clip into the reused rect, shrinks it by 1 px on each
            // side and strokes it 4 px wide.
            canvas.getClipBounds(borderRect);
            borderRect.inset(1, 1);
            canvas.drawRect(borderRect, borderPaint);
        }
    }

}
