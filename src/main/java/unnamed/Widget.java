/*
 * Abstract base for fixed-size widgets built from XML. Subclasses report their width and height;
 * layout centers a box of that size, scaled by values[6], on the anchor in values[2] and
 * values[3], and createFromXml chooses the subclass from the class attribute.
 */
package unnamed;

import android.graphics.Canvas;

import org.w3c.dom.Element;

public abstract class Widget extends BaseElement {
    protected String widgetClass;

    public Widget(LockLayerSurface layout) {
        super(layout);
    }

    @Override
    public void parse(LockScreenState state, Element element) throws ActionException {
        super.parse(state, element);
        widgetClass = element.getAttribute("class");
    }

    protected abstract int getWidth();

    protected abstract int getHeight();

    @Override
    public void layout() {
        // Example: width 100, values[6] 0.5 and x 200 give left 175 and right 225.
        values[10] = getWidth();
        values[11] = getHeight();
        values[12] = values[2] - 0.5f * values[10] * values[6];
        values[14] = values[3] - 0.5f * values[11] * values[6];
        values[13] = values[2] + 0.5f * values[10] * values[6];
        values[15] = values[3] + 0.5f * values[11] * values[6];
        bounds.left = values[12];
        bounds.top = values[14];
        bounds.right = values[13];
        bounds.bottom = values[15];
    }

    /**
     * Class names match case-insensitively; any name other than clock, shortcut or music returns
     * null, so callers must check the result.
     */
    public static Widget createFromXml(Element element, LockLayerSurface layout) {
        Widget widget = null;
        String className = element.getAttribute("class");
        if ("clock".equalsIgnoreCase(className)) {
            widget = new ClockWidget(layout);
        } else if ("shortcut".equalsIgnoreCase(className)) {
            widget = new ShortcutBar(layout);
        } else if ("music".equalsIgnoreCase(className)) {
            widget = new MusicPanel(layout);
        } else if ("weather".equalsIgnoreCase(className)) {
        }

        return widget;
    }

    @Override
    public void draw(Canvas canvas) {

    }
}
