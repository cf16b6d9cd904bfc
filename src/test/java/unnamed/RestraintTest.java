/*
 * Builds a Restraint from an XML fragment of restraint_element entries and applies it to a drag of
 * the "knob" element. The knob starts at (100, 200), and its resulting position is read from
 * indices 2 and 3. Each test checks where one type, or a circle combined with a rectangle, puts
 * the dragged point. setUp resets the shared registry with unit scale, so positions read back as
 * given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** Each drag-path type moves the dragged point where its name says. */
@RunWith(RobolectricTestRunner.class)
public class RestraintTest {
    private BaseElement item;

    @Before
    public void setUp() {
        ParameterContainer.reset();
        ParameterContainer.scaleX = 1;
        ParameterContainer.scaleY = 1;
        item = ExpressionTest.item("knob");
        // Indices 0 and 1 hold the start point; the keepx and keepy shortcuts below hold x at 100
        // or y at 200 from it.
        item.setValue(0, 100);
        item.setValue(1, 200);
    }

    /**
     * Each call parses a fresh Restraint, resets it, then applies a single drag to (x, y).
     */
    private PointF drag(String elements, float x, float y) throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(("<restraint name=\"r\">" + elements + "</restraint>").getBytes()))
                .getDocumentElement();
        Restraint r = new Restraint();
        r.parse(null, e);
        r.reset();
        r.apply(item, x, y);
        return new PointF(item.getValue(2), item.getValue(3));
    }

    private static String el(String type, String params) {
        return "<restraint_element type=\"" + type + "\" " + params + "/>";
    }

    private static void assertAt(float x, float y, PointF p) {
        assertEquals(x, p.x, 0.5f);
        assertEquals(y, p.y, 0.5f);
    }

    @Test
    public void line() throws Exception {
        String line = el("line", "param0=\"40\" param1=\"700\" param2=\"440\" param3=\"700\"");
        // The line runs from (40,700) to (440,700). (300,650) drops straight onto it at (300,700),
        // while (600,720) lies past the end and is clamped to (440,700).
        assertAt(300, 700, drag(line, 300, 650));
        assertAt(440, 700, drag(line, 600, 720));
    }

    @Test
    public void rect() throws Exception {
        // The rect params are centre (100,100), width 40 and height 20, so x lies in 80..120 and y
        // in 90..110: x 130 is clamped to 120, and y 95 stays.
        assertAt(120, 95, drag(el("rect", "param0=\"100\" param1=\"100\" param2=\"40\" param3=\"20\""), 130, 95));
    }

    @Test
    public void onCircle() throws Exception {
        // (30,40) is 50 from the centre, so it is scaled onto radius 10 along the same ray: (6,
        // 8).
        assertAt(6, 8, drag(el("oncircle", "param0=\"0\" param1=\"0\" param2=\"10\""), 30, 40));
    }

    @Test
    public void inCircle() throws Exception {
        String circle = el("incircle", "param0=\"0\" param1=\"0\" param2=\"10\"");
        // A point inside stays put; (30,40) is pulled in along its ray to (5.4, 7.2), which is 9
        // from the centre.
        assertAt(3, 4, drag(circle, 3, 4));
        assertAt(5.4f, 7.2f, drag(circle, 30, 40));
    }

    @Test
    public void onCircleWithinRect() throws Exception {
        // The right half of the circle only: a point to the left ends at the nearer arc end.
        String both = el("oncircle", "param0=\"0\" param1=\"0\" param2=\"10\"")
                + el("rect", "param0=\"10\" param1=\"0\" param2=\"20\" param3=\"40\"");
        // The rect spans x 0..20, y -20..20, the right half of the circle. (40,30) projects to
        // (8,6) on that half; (-3,-20) projects onto the left half, so it ends at the nearer arc
        // end (0,-10).
        assertAt(8, 6, drag(both, 40, 30));
        assertAt(0, -10, drag(both, -3, -20));
        // Only the rectangle's bottom-left corner (55, 45) lies inside the circle.
        String corner = el("oncircle", "param0=\"50\" param1=\"50\" param2=\"10\"")
                + el("rect", "param0=\"65\" param1=\"35\" param2=\"20\" param3=\"20\"");
        // The rect spans x 55..75, y 25..45; (55, 41.34) is where the circle meets the edge x =
        // 55, at y = 50 − √(100 − 25) ≈ 41.34.
        assertAt(55, 41.34f, drag(corner, 20, 50));
    }

    @Test
    public void inCircleWithinRect() throws Exception {
        String both = el("incircle", "param0=\"0\" param1=\"0\" param2=\"10\"")
                + el("rect", "param0=\"10\" param1=\"0\" param2=\"20\" param3=\"40\"");
        // (-5,5) is inside the circle but left of the rect, so only x is clamped, to 0.
        assertAt(0, 5, drag(both, -5, 5));
        assertAt(3, 4, drag(both, 3, 4));
    }

    @Test
    public void topEdgeAndShortcut() throws Exception {
        // topedge sets y to 300 and leaves x. keepx holds x at the start value 100, and keepy
        // holds y at 200.
        assertAt(50, 300, drag(el("topedge", "param0=\"300\""), 50, 120));
        assertAt(100, 400, drag(el("shortcut", "shortcut=\"keepx\""), 50, 400));
        assertAt(50, 200, drag(el("shortcut", "shortcut=\"keepy\""), 50, 400));
    }
}
