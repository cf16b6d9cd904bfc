/*
 * The expression is compiled once into a postfix token list and evaluated with a value stack; any
 * parse or run error falls back to the default value. compile() also sets the mode from the
 * collected names and subscribes to each name's source: a system parameter, an item value, an
 * animation or a plain property. On a notification the variable marks itself changed. Without an
 * owner it re-evaluates at once; with one it wakes the lock screen, leaving update() to write the
 * owner's slot. The result is multiplied by a scale chosen by axis or slot.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

/**
 * A theme expression such as "#screen_w/2" or "slider.y+20*2". The text is split by
 * ExpressionTokenizer, ordered by Operator priority and evaluated against ParameterContainer. The
 * expression observes every value it names; with an owner item, a change is pushed into the
 * owner's value slot when the layer updates its effects (update()).
 */
public class ContentVariable implements Observer {
    /** False for an expression without names: its value never changes. */
    public boolean active;
    /** Cleared while an animation or the finger holds the owner's value. */
    public boolean enabled = true;

    private String expression;
    private double defaultValue;
    private BaseElement owner;
    /**
     * -1 means no owner slot: update() writes to the owner only when slot >= 0, and scaleFactor
     * then returns 1 unless an axis is set.
     */
    private int slot = -1;
    private Axis axis;
    /**
     * Null when not yet parsed or when parsing failed; evaluate() then returns the scaled default.
     */
    private ArrayList postfix;
    /**
     * Filled by the tokenizer as it splits the text, and cleared on a parse error, so a faulty
     * expression observes nothing and is inactive.
     */
    private HashSet names = new HashSet();
    private double value;
    private boolean changed;
    private int mode;
    /**
     * Holds a single listener; addListener replaces any earlier one.
     */
    private ParameterListener listener;

    public ContentVariable(String expression) {
        this(expression, 0.0);
    }

    public ContentVariable(String expression, double defaultValue) {
        this.expression = expression;
        this.defaultValue = defaultValue;
        compile();
    }

    public ContentVariable(String expression, double defaultValue, BaseElement owner, int slot) {
        this.expression = expression;
        this.defaultValue = defaultValue;
        this.owner = owner;
        this.slot = slot;
        compile();
    }

    public ContentVariable(String expression, BaseElement owner, int slot) {
        this(expression, 0.0, owner, slot);
    }

    public ContentVariable(String expression, Axis axis) {
        this(expression, 0.0, axis);
    }

    public ContentVariable(String expression, double defaultValue, Axis axis) {
        this.expression = expression;
        this.defaultValue = defaultValue;
        this.axis = axis;
        compile();
    }

    /**
     * Parses the text (once), evaluates it and observes what it names. A faulty text logs the
     * error and keeps the default value.
     */
    public void compile() {
        // Parsing runs only while postfix is null. After a successful parse, later calls only
        // re-evaluate and re-subscribe; a failed parse leaves postfix null and is retried on the
        // next call.
        if (postfix == null && expression != null && expression.length() > 0) {
            try {
                postfix = toPostfix(new ExpressionTokenizer().tokenize(expression, names));
            } catch (ExpressionException ex) {
                Log.e("ContentVariable", "bad expression " + expression + ": " + ex.getMessage());
                postfix = null;
                names.clear();
            }
            active = !names.isEmpty();
            mode = 0;
            // Any time name or any name with "[" forces mode 1; otherwise any name gives 2, and no
            // names leave 0. For example, "#time*2" is 1, "slider.y+20" is 2 and "40/2" is 0.
            for (Iterator it = names.iterator(); it.hasNext();) {
                String name = (String) it.next();
                if (name.equals("#time") || name.equals("#real_time") || name.contains("[")) {
                    mode = 1;
                } else if (mode == 0) {
                    mode = 2;
                }
            }
        }
        evaluate();
        subscribe();
    }

    public void init() {
        subscribe();
    }

    /**
     * Observes the names again: items named by the expression may have been parsed after it.
     */
    public void refresh() {
        subscribe();
    }

    private void subscribe() {
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String) it.next();
            // System names are looked up in systemIndex; unknown names and index 0 are not
            // observed.
            if (name.startsWith("#")) {
                Integer index = (Integer) ParameterContainer.systemIndex.get(name);
                if (index != null && index > 0) {
                    ParameterContainer.addObserver(index, this);
                }
            } else if (name.contains(".")) {
                // "item.prop" observes one timeline value by its ViewProperties index, and
                // "item.anim.name" observes that animation. Unknown items and other shapes are
                // skipped here, and a later refresh() tries again.
                String[] parts = name.split("\\.");
                BaseElement timeline = ParameterContainer.getTimeline(parts[0]);
                if (timeline == null) {
                    continue;
                }
                if (parts.length == 2) {
                    Integer index = (Integer) ViewProperties.indexByName.get(parts[1]);
                    if (index != null) {
                        timeline.addValueObserver(index, this);
                    }
                } else if (parts.length == 3 && parts[1].equals("anim")) {
                    timeline.addAnimationObserver(parts[2], this);
                }
            } else if (!name.contains("[")) {
                Property p = ParameterContainer.getObservable(name);
                if (p != null) {
                    p.addObserver(this);
                }
            }
        }
    }

    /** Shunting-yard: operands in order, each operator after its operands. */
    private static ArrayList toPostfix(ArrayList tokens) throws ExpressionException {
        ArrayList out = new ArrayList();
        if (tokens == null) {
            return out;
        }
        Stack ops = new Stack();
        for (int i = 0; i < tokens.size(); i++) {
            Token t = (Token) tokens.get(i);
            switch (t.getType()) {
                // Type 1 is a literal. Symbols not starting with "#" are parsed to doubles here,
                // so run() can push the stored value directly.
                case 1:
                    if (!(t instanceof Operator) && t.getSymbol() != null
                            && !t.getSymbol().startsWith("#")) {
                        try {
                            t.setValue(1, Double.parseDouble(t.getSymbol()));
                        } catch (NumberFormatException e) {
                            throw new ExpressionException("bad number " + t.getSymbol());
                        }
                    }
                    out.add(t);
                    break;
                // Types 2 and 3 are names resolved at run time, so they go straight to output like
                // operands.
                case 2:
                case 3:
                    out.add(t);
                    break;
                case 4: {
                    Operator op = (Operator) t;
                    // NEGATE is a prefix operator, so it pops nothing: its operand has not been
                    // read yet.
                    if (op != Operator.NEGATE) {
                        while (!ops.isEmpty() && ops.peek() instanceof Operator) {
                            Operator top = (Operator) ops.peek();
                            // Pops operators of higher priority, and of equal priority unless the
                            // new one is POWER. This makes POWER right-associative and the others
                            // left-associative, so a-b-c becomes a b - c -.
                            if (top.getPriority() > op.getPriority()
                                    || (top.getPriority() == op.getPriority() && op != Operator.POWER)) {
                                out.add(ops.pop());
                            } else {
                                break;
                            }
                        }
                    }
                    ops.push(op);
                    break;
                }
                case 5:
                    throw new ExpressionException("unknown function " + t.getSymbol());
                default:
                    // "(" sits on the operator stack as a marker; ")" pops operators down to it
                    // and then discards the marker.
                    if ("(".equals(t.getSymbol())) {
                        ops.push(t);
                    } else if (")".equals(t.getSymbol())) {
                        while (!ops.isEmpty() && ops.peek() instanceof Operator) {
                            out.add(ops.pop());
                        }
                        ops.pop();
                    } else {
                        throw new ExpressionException("unexpected " + t.getSymbol());
                    }
            }
        }
        // Remaining operators are flushed in stack order; when * outranks +, "slider.y+20*2" ends
        // as slider.y 20 2 * +.
        while (!ops.isEmpty()) {
            out.add(ops.pop());
        }
        return out;
    }

    /**
     * Computes the value (scaled to the screen) and keeps it for getValue().
     */
    public double evaluate() {
        double v = defaultValue;
        if (postfix != null && !postfix.isEmpty()) {
            try {
                v = run();
            } catch (ExpressionException ex) {
                Log.e("ContentVariable", "bad expression " + expression + ": " + ex.getMessage());
                v = defaultValue;
            }
        }
        // The default fallback is scaled too; for example, a default of 10 in an x slot with
        // scaleX 1.5 gives 15.
        value = v * scaleFactor();
        return value;
    }

    private double run() throws ExpressionException {
        Stack stack = new Stack();
        for (int i = 0, n = postfix.size(); i < n; i++) {
            Token t = (Token) postfix.get(i);
            if (t instanceof Operator) {
                Operator op = (Operator) t;
                // The right operand is popped first; NEGATE takes one operand and is applied with
                // left set to 0.
                if (stack.isEmpty()) {
                    throw new ExpressionException("missing operand for " + op.getSymbol());
                }
                double right = ((Double) stack.pop()).doubleValue();
                double left = 0;
                if (op != Operator.NEGATE) {
                    if (stack.isEmpty()) {
                        throw new ExpressionException("missing operand for " + op.getSymbol());
                    }
                    left = ((Double) stack.pop()).doubleValue();
                }
                stack.push(op.apply(left, right));
            } else if (t.getType() == 1) {
                stack.push(t.getValue());
            } else {
                double v;
                try {
                    // Names are read fresh on every run. A failed lookup substitutes the unscaled
                    // default for that operand only, so "missing+5" with default 0 gives 5 before
                    // scaling.
                    v = ParameterContainer.getValue(t.getSymbol());
                } catch (ContentException e) {
                    v = defaultValue;
                } catch (RuntimeException e) {
                    // e.g. "a.b" where b is no item property
                    v = defaultValue;
                }
                stack.push(v);
            }
        }
        // Exactly one value must remain: tokens such as "2 3" with no operator leave two, so
        // evaluate falls back to the default.
        if (stack.size() != 1) {
            throw new ExpressionException("malformed expression");
        }
        return ((Double) stack.pop()).doubleValue();
    }

    /** The inverse of BaseElement.getScaledValue. */
    private double scaleFactor() {
        // An axis, when set, takes precedence over the slot.
        if (axis == Axis.SCALE_X) {
            return ParameterContainer.scaleX;
        } else if (axis == Axis.SCALE_Y) {
            return ParameterContainer.scaleY;
        }
        // Slots 0, 2, 4 and 10 take scaleX and slots 1, 3, 5 and 11 take scaleY; any other slot,
        // including -1, is unscaled.
        switch (slot) {
            case 0:
            case 2:
            case 4:
            case 10:
                return ParameterContainer.scaleX;
            case 1:
            case 3:
            case 5:
            case 11:
                return ParameterContainer.scaleY;
        }
        return 1;
    }

    public double getValue() {
        return value;
    }

    public void addListener(ParameterListener listener) {
        this.listener = listener;
    }

    /** 1: update every frame, 2: update when a named value changed, 0: constant. */
    public int getMode() {
        return mode;
    }

    public boolean needsUpdate() {
        return changed;
    }

    /**
     * Re-evaluates; pushes the value into the owner's slot and tells the listener when it
     * changed. Does nothing while disabled, so the change is applied once enabled again.
     */
    public void update() {
        if (!enabled) {
            return;
        }
        // changed is cleared before re-evaluating, so needsUpdate() reads false once the pending
        // change has been applied.
        changed = false;
        double old = value;
        evaluate();
        // The owner's slot is written on every update, even when the value is unchanged; the
        // listener hears only of a real change.
        if (owner != null && slot >= 0) {
            owner.setValue(slot, (float) value);
        }
        if (listener != null && old != value) {
            listener.onValueChanged(this, value);
        }
    }

    /** A named value changed. */
    @Override
    public void update(Observable o, Object arg) {
        // Without an owner the new value is computed during the notification itself. With one,
        // only changed is set and the waiting lock screen is released to run update().
        changed = true;
        if (owner == null) {
            update();
        } else {
            LockScreenActivity.releaseWait();
        }
    }
}
