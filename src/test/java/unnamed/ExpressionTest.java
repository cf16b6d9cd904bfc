/*
 * Exercises the theme expression evaluator held by ContentVariable: operator priority, unary
 * minus, reading named parameters and element properties, and falling back to a default on
 * malformed input. Every test shares the static registry in ParameterContainer. setUp therefore
 * clears it and sets both scale factors to 1, so element coordinates read back exactly as set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The theme expression grammar: operators by priority, unary minus, names, and bad input. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {

    /**
     * Registers an element with empty draw, layout and refresh methods under the given name in the
     * timeline table, so an expression such as "name.y" can resolve it.
     */
    static BaseElement item(String name) {
        BaseElement e = new BaseElement(null) {
            public void draw(Canvas canvas) {}
            public void layout() {}
            public void refresh() {}
        };
        ParameterContainer.addTimeline(name, e);
        return e;
    }

    /**
     * Evaluates once with -1 as the second constructor argument; the bad-input test gets that -1
     * back, so it is the result for expressions that cannot be parsed.
     */
    static double eval(String expr) {
        return new ContentVariable(expr, -1).getValue();
    }

    @Before
    public void setUp() {
        ParameterContainer.reset();
        ParameterContainer.scaleX = 1;
        ParameterContainer.scaleY = 1;
    }

    @Test
    public void operatorsFollowPriority() {
        assertEquals(7, eval("1+2*3"), 0);
        assertEquals(9, eval("(1+2)*3"), 0);
        assertEquals(1, eval("7%3"), 0);
        // 2^3 is taken first (8), then *2 gives 16, then +1 gives 17, so ^ ranks above *, which
        // ranks above +.
        assertEquals(17, eval("1+2^3*2"), 0);
        // 10/4 yields 2.5, so division is done in floating point.
        assertEquals(2.5, eval("10/4"), 0);
    }

    @Test
    public void unaryMinus() {
        assertEquals(2, eval("-3+5"), 0);
        // A minus right after an operator is unary, giving 2 * (-3).
        assertEquals(-6, eval("2*-3"), 0);
        assertEquals(-1, eval("2-3"), 0);
    }

    @Test
    public void parametersAreReadAndFollowed() {
        IntRangeElement lvl = new IntRangeElement();
        lvl.setName("lvl");
        lvl.setMinValue(0);
        lvl.setMaxValue(9);
        lvl.setValue(2);
        ParameterContainer.addObservable("lvl", lvl);
        // With lvl at 2 and slot 8 (the hour) set to 3, the value is 2*10+3 = 23; after lvl
        // becomes 4 it is 4*10+3 = 43, each reaching the listener when a source changes.
        ContentVariable v = new ContentVariable("lvl*10+#hour", 0);
        final double[] heard = { 0 };
        v.addListener((src, value) -> heard[0] = value);
        ParameterContainer.setValueAt(8, 3);
        assertEquals(23, heard[0], 0);
        lvl.onStringValue("4");
        assertEquals(43, heard[0], 0);
    }

    @Test
    public void elementPropertiesAreReadAndFollowed() {
        BaseElement slider = item("slider");
        // Index 3 is what "slider.y" reads: 700+20*2 = 740, and after the move 600+40 = 640.
        slider.setValue(3, 700);
        ContentVariable v = new ContentVariable("slider.y+20*2", 0);
        assertEquals(740, v.getValue(), 0);
        final double[] heard = { 0 };
        v.addListener((src, value) -> heard[0] = value);
        slider.setValue(3, 600);
        assertEquals(640, heard[0], 0);
    }

    @Test
    public void animationStateIsReadBeforeAnOperator() {
        BaseElement clock = item("clock");
        clock.animationMap = new HashMap();
        clock.animationMap.put("spin", new RotateAnimator(clock));
        // A freshly added RotateAnimator reads as 2 here, and 2*10 gives 20, so the dotted name
        // stops at the * instead of taking it in.
        assertEquals(20, eval("clock.anim.spin*10"), 0);
    }

    @Test
    public void badExpressionsGiveTheDefault() {
        // An unbalanced bracket, a second decimal point, an unknown $ function, two operands with
        // no operator, and an empty string all return the -1 default.
        assertEquals(-1, eval("(1+2"), 0);
        assertEquals(-1, eval("1.2.3"), 0);
        assertEquals(-1, eval("$f(1)"), 0);
        assertEquals(-1, eval("2 3"), 0);
        assertEquals(-1, eval(""), 0);
    }
}
