/*
 * Plain holder for the style values. Each setter stores its string exactly as given, without
 * converting or checking it, so reading color, size, alignment or shadow numbers is up to whoever
 * uses the fields. typeface and shadowColor are the only values held in a converted form.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Text style of the theme's weather text (a weather superitem), filled by
 * LockLayerSurface.loadTextStyle. Values are kept as the theme writes them.
 */
public class WeatherTextStyle {
    public Typeface typeface;
    /**
     * Starts false, and nothing in this class sets it, so whoever fills the style must set it.
     */
    public boolean loaded = false;

    public String color;
    public String size;
    public String sizeMode;
    public String font;
    public String style;
    public String align;
    public String shadowRadius;
    public String shadowDx;
    public String shadowDy;
    public int shadowColor;

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeMode(String sizeMode) {
        this.sizeMode = sizeMode;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setShadowRadius(String shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowDx(String shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(String shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }
}
