/*
 * Draws a theme text element in one of three modes: a single static line, a scrolling marquee
 * line, or wrapped text cut to fit with an ellipsis. parse reads the XML attributes and loads the
 * optional font and background; init builds the Paint and renders the content template; layout
 * measures the text and fills the bounds slots of values; draw paints according to renderMode.
 * Because the template notifies this observer, update re-renders, lays out again and marks the
 * element dirty. parse must run before init, and init before layout, which reads paint and
 * fontMetrics.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;

public class TextWidget extends BaseElement implements Observer {
    private boolean underline = false;
    private boolean antiAlias = true;
    private Drawable background;

    private String text;
    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private Align align;

    private String color;
    private String size;
    private String sizeMode;
    private String font;
    private String alignName;
    private String marqueeSpeed;
    private String backgroundPath;
    private String shadowRadius, shadowDxText, shadowDyText, shadowColorText;

    /**
     * Shadow defaults, used for any shadow attribute left blank once at least one shadow attribute
     * is given.
     */
    private float shadowRadiusValue = 2.0f, shadowDxValue = 2.0f, shadowDyValue = 2.0f;
    private int shadowColorValue = 0xFF000000;

    private String style;
    private Typeface typeface;

    private ContentTemplate content;
    private String paras;
    private String contentType;

    protected boolean pressed = false;

	/*
     * values[10] = width values[11] = height
	 */

    public TextWidget(LockLayerSurface layout) {
        super(layout);
    }

    /**
     * The fields below are derived in layout and computeValues and are read only by the marquee
     * and multi-line drawing paths.
     */
    private float lineHeight = 0f;
    private float marqueeBase = 0f;
    private float viewWidth = 0f;
    private float maxHeight = 0f;
    private float scrollOffset = 0f;
    private float scrollX = 0f;
    private float scrollLimit = 0f;
    public boolean clipped = false;
    /**
     * Pixels the marquee moves per draw call; marquee_speed replaces it.
     */
    private float marqueeStep = 1.5f;
    private int lineIndex;
    private boolean multiLine = false;
    /**
     * 0 draws a static line, 1 a marquee, 2 wrapped lines; parse checks marquee_speed after
     * multi_line, so marquee wins when both are given.
     */
    private int renderMode = 0;
    /**
     * Needs lineHeight and textWidth from layout. Example: textWidth 100 and viewWidth 200 give
     * scrollX 100, scrollOffset 300 and scrollLimit 400, so the text moves left until it has
     * travelled 300 pixels, the view width plus the text width, and then restarts.
     */
    public void computeValues() {
        if (width != null) {
            viewWidth = (float)width.getValue();
            // A width of zero means the full screen width.
            if (viewWidth == 0) {
                viewWidth = ParameterContainer.getDisplayValue("#screen_w").floatValue();
            }
        }
        if (height != null) {
            maxHeight = (float)height.getValue();
            // Clamped so that at least one line always fits.
            if (maxHeight < lineHeight) {
                maxHeight = lineHeight;
            }
        }
        marqueeBase = textWidth;
        scrollX = marqueeBase ;
        scrollOffset = viewWidth + marqueeBase;
        scrollLimit = viewWidth + marqueeBase * 2f;
    }

    @Override
    public void parse(LockScreenState state, Element element) throws ActionException {
        super.parse(state, element);

        paras = element.getAttribute("paras");
        // Registering as observer makes update run whenever the template reports a change.
        content = new ContentTemplate(element.getAttribute("content"), paras);
        content.addObserver(this);

        contentType = element.getAttribute("content_type");
        color = element.getAttribute("color");
        size = element.getAttribute("size");
        sizeMode = element.getAttribute("sizemode");
        font = element.getAttribute("font");
        if (StringUtils.isNotEmpty(font)) {
            // The font path is relative to the theme directory; if loading fails, typeface stays
            // null and the default font is used.
            String fontFile = LockPaths.getThemeDir(state.getContext()) + font;
            try {
                typeface = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                e.printStackTrace();
                typeface = null;
            }
        }

        style = element.getAttribute("style");
        alignName = element.getAttribute("align");
        marqueeSpeed = element.getAttribute("marquee_speed");


        // Only the literal "true" enables underline and only "false" disables anti-aliasing; any
        // other value keeps the default.
        if ("true".equals(element.getAttribute("underline"))) {
            underline = true;
        }

        if ("false".equals(element.getAttribute("anti_alias"))) {
            antiAlias = false;
        }

        backgroundPath = element.getAttribute("background");
        if (StringUtils.isNotEmpty(backgroundPath)) {
            background = ImageLoader.load(LockPaths.getThemeDir(state
                    .getContext()) + backgroundPath, state);
        }

        shadowRadius = element.getAttribute("shadow_radius");
        shadowDxText = element.getAttribute("shadow_dx");
        shadowDyText = element.getAttribute("shadow_dy");
        shadowColorText = element.getAttribute("shadow_color");
        if ("true".equals(element.getAttribute("multi_line"))) {
            multiLine = true;
            renderMode = 2;
        }

        if (StringUtils.isNotEmpty(marqueeSpeed)) {
            renderMode = 1;
            // A non-numeric marquee_speed throws NumberFormatException out of parse.
            marqueeStep = Float.valueOf(marqueeSpeed);
        }
    }

    @Override
    public void init(LockScreenLayout screenLayout) {
        paint = new Paint();
        // Scale relative to a 320-pixel baseline: an absolute width of 640 gives 2, so the default
        // size 16 becomes 32 pixels.
        float scale = ParameterContainer.getDisplayValue("#absolute_w").floatValue() / 320;

        // Any failure here, such as a bad number or color string, is printed, and the steps after
        // it are skipped; the paint keeps whatever was set before.
        try {
            content.parse();
            text = content.render();

            if (StringUtils.isNotEmpty(size)) {
                paint.setTextSize(scale * Integer.valueOf(size));
            } else {
                paint.setTextSize(scale * 16);
            }
            paint.setUnderlineText(underline);

            if (StringUtils.isNotEmpty(color)) {
                paint.setColor(Color.parseColor(color));
            } else {
                paint.setColor(0xFFFFFFFF);
            }
            if (alpha != null) {
                paint.setAlpha((int) (0xFF * getCombinedAlpha()));
            }

            // Only the exact strings "left" and "right" change alignment; anything else, including
            // the empty string of a missing attribute, centers the text.
            align = Align.CENTER;
            if (alignName.equals("left")) {
                align = Align.LEFT;
            } else if (alignName.equals("right")) {
                align = Align.RIGHT;
            }
            paint.setTextAlign(align);
            paint.setAntiAlias(antiAlias);

            fontMetrics = paint.getFontMetrics();

            if (StringUtils.isNotEmpty(shadowRadius)) {
                shadowRadiusValue = Float.valueOf(shadowRadius);
            }

            if (StringUtils.isNotEmpty(shadowDxText)) {
                shadowDxValue = Float.valueOf(shadowDxText);
            }

            if (StringUtils.isNotEmpty(shadowDyText)) {
                shadowDyValue = Float.valueOf(shadowDyText);
            }

            if (StringUtils.isNotEmpty(shadowColorText)) {
                shadowColorValue = Color.parseColor(shadowColorText);
            }

            // A shadow layer is added only if some shadow attribute was given; the others take the
            // 2, 2, 2 and opaque black defaults.
            if (StringUtils.isNotEmpty(shadowRadius)
                    || StringUtils.isNotEmpty(shadowDxText)
                    || StringUtils.isNotEmpty(shadowDyText)
                    || StringUtils.isNotEmpty(shadowColorText)) {

                paint.setShadowLayer(shadowRadiusValue, shadowDxValue,
                        shadowDyValue, shadowColorValue);
            }

            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes sure layout has metrics even when the try block stopped before reading them.
        if (fontMetrics == null) {
            fontMetrics = paint.getFontMetrics();
        }

        super.init(screenLayout);
    }

    private float textWidth = 0f;
    @Override
    public void layout() {
        // lineHeight is descent minus a negative ascent: ascent -30 and descent 8 give 38.
        textWidth = paint.measureText(text);
        lineHeight = fontMetrics.descent - fontMetrics.ascent;

        // A declared width or height takes precedence over the measured text size.
        float tw = width != null ? (float) width.getValue() : textWidth;
        float th = height != null ? (float) height.getValue() : lineHeight;

        setValue(10, tw);
        setValue(11, th);

        // Horizontal bounds depend on alignment around anchor values[2]; with x 100 and width 60,
        // left gives 100..160, right 40..100 and center 70..130. The vertical extent is always
        // centered on values[3].
        if (alignName.equalsIgnoreCase("left")) {
            values[12] = values[2];
            values[13] = tw + values[2];
        } else if (alignName.equalsIgnoreCase("right")) {
            values[12] = values[2] - tw;
            values[13] = values[2];
        } else {
            values[12] = values[2] - 0.5f * tw;
            values[13] = 0.5f * tw + values[2];
        }
        values[14] = values[3] - 0.5f * th;
        values[15] = 0.5f * th + values[3];

        bounds.left = values[12];
        bounds.top = values[14];
        bounds.right = values[13];
        bounds.bottom = values[15];

        // The scroll and line fields are needed only for marquee and multi-line drawing.
        if (renderMode != 0) {
            computeValues();
        }
    }

    @Override
    public void dispatchTouch(float x, float y, TouchEvent event) {
        // When values[20] is 1 or 2, the press flag is cleared and the element follows the touch
        // point.
        if (values[20] == 1.0f
                || values[20] == 2.0f) {
            pressed = false;
            moveTo(x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn when values[26] is zero and the element is not interactive, or when the
        // combined alpha is at or below 1/256.
        if (values[26] == 0.0f && !interactive) {
            return;
        }

        if (getCombinedAlpha() <= 1 / 256f)
            return;
        // Interactive elements with values[26] at zero pass the first check but still draw
        // nothing.
        if (values[26] != 0.0f) {
            paint.setAlpha((int) (0xFF * getCombinedAlpha()));
            if (!antiAlias) {
                // Strips the anti-alias and bitmap-filter flags from drawing on this canvas.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            }

            if (background != null) {
                background.draw(canvas);
            }

            bounds.left = values[12];
            bounds.right = values[13];

            switch (renderMode) {
                case 2:
                    drawMultiLine(canvas);
                    break;
                case 1:
                    // save and restore keep the clip rectangle from leaking into later drawing;
                    // its horizontal range depends on alignment, and its height is one line.
                    canvas.save();
                    if (alignName.equalsIgnoreCase("left")) {
                        canvas.clipRect(textWidth / 2f , 0, textWidth / 2f + viewWidth, lineHeight);
                    } else if (alignName.equalsIgnoreCase("right")) {
                        canvas.clipRect(0, 0, viewWidth, lineHeight);
                    }else {
                        canvas.clipRect(textWidth / 2f - viewWidth / 2f , 0, textWidth / 2f + viewWidth / 2f, lineHeight);
                    }
                    // With right alignment, the x coordinate marks the right edge of the text,
                    // which is what the scroll arithmetic assumes.
                    paint.setTextAlign(Align.RIGHT);

                    // The baseline sits at the element height minus the truncated descent: height
                    // 38 and descent 8.4 give 30.
                    canvas.drawText(text , 0, text.length(), values[10] * 0.5f + scrollOffset - scrollX, values[11] - (int)fontMetrics.descent, paint);
                    canvas.restore();
                    // Advances once per draw and jumps back to marqueeBase after passing
                    // scrollLimit.
                    scrollX = scrollX + marqueeStep;
                    if (scrollX > scrollLimit) {
                        scrollX = marqueeBase;
                    }
                    break;

                case 0:
                    // x is half the element width, read through the paint's alignment.
                    canvas.drawText(text, values[10] * 0.5f, values[11] - (int)fontMetrics.descent, paint);
            }

            updateDirty();
        }
    }

    /**
     * Whole lines that fit in the height: 100 / 38 floors to 2. The result is also stored in
     * lineIndex.
     */
    private int lineCountFor(float viewHeight) {
        lineIndex = (int) Math.floor(viewHeight / lineHeight);
        return lineIndex;
    }

    private void drawMultiLine(Canvas canvas) {
        int lineCount = lineCountFor(maxHeight);

        String viewText = text;

        // Only "right" and "center" (any case) shift the origin, by the full or half view width;
        // other values leave it in place.
        if (alignName.equalsIgnoreCase("right")) {
            canvas.translate(viewWidth, 0);
        } else if (alignName.equalsIgnoreCase("center")) {
            canvas.translate(viewWidth / 2f, 0);
        }

        if (lineCount != -1) {
            Layout layout = createLayout(viewText);
            // On overflow, the text is cut at the end of the last line that fits and trimmed, then
            // one character at a time is removed until the text plus "..." fits.
            if (layout.getLineCount() > lineCount) {
                viewText = viewText.substring(0, Math.min(text.length(),
                        layout.getLineEnd(lineCount - 1)));
                viewText = viewText.trim();

                layout = createLayout(viewText + "...");
                while (layout.getLineCount() > lineCount) {
                    final int lastSpace = viewText.length() - 1;
                    // Stops once the text is empty.
                    if (lastSpace == -1)
                        break;
                    viewText = viewText.substring(0, lastSpace);

                    layout = createLayout(viewText + "...");
                }

                viewText += "...";
                // The layout drawn here already contains the trailing "...".
                layout.draw(canvas);
            } else {
                layout.draw(canvas);
            }
        }

    }

    /**
     * Wraps at viewWidth with a copy of the paint, so size, color, typeface and shadow carry over;
     * line spacing is multiplier 1 with no extra.
     */
    private Layout createLayout(String text) {
        return new StaticLayout(text, new TextPaint(paint), (int)viewWidth,
                Alignment.ALIGN_NORMAL, 1.0f, 0, true);
    }

    /**
     * Runs on template changes: re-renders the text, lays it out again, marks the element dirty
     * and then releases LockScreenActivity's wait.
     */
    public void update(Observable observable, Object data) {
        text = content.render();
        layout();

        if (parent != null) {
            // Offset of this element's left and top edges from the parent's: x 100 and width 60
            // give left 70; a parent at x 160 with width 320 has left 0, so values[16] is 70.
            values[16] = getValue(2) - getValue(10) * 0.5f
                    - (parent.getValue(2) - parent.getValue(10) * 0.5f);
            values[17] = getValue(3) - getValue(11) * 0.5f
                    - (parent.getValue(3) - parent.getValue(11) * 0.5f);
        }

        dirty = true;
        LockScreenActivity.releaseWait();
    }

    @Override
    public void refresh() {

    }
}
