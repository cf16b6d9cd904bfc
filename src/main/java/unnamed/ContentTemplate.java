/*
 * Turns a printf-like format string and a semicolon-separated argument list into an ordered list
 * of TemplatePart pieces, then renders them by concatenation. parse must run before render or
 * renderEncoded, since parts is filled only there. While arguments remain, each %s or %d marker
 * takes the next one and binds it to a date format, a named property, an indexed value or a
 * ContentVariable. Those sources report changes back through onValueChanged or update, and the
 * template then notifies its own observers so they can re-render.
 */
package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class ContentTemplate extends Observable implements ParameterListener, Observer {

    private String format;
    private String args;

    private ArrayList parts = new ArrayList();

    private int activeFlag = 0;

    public ContentTemplate(String format, String args) {
        this.format = format;
        this.args = args;
    }

    public void parse() {
        ArrayList temp = new ArrayList();
        // The first pass splits format at each unescaped '%', so every piece but the first starts
        // with its marker and carries the literal text up to the next marker; "Hi %s, 50%%" yields
        // "Hi ", "%s, 50", "%%" and "".
        int off = 0;
        for (int i = 0; i < format.length(); i++) {
            // The off <= i test skips the second '%' of a "%%" pair, because off has already moved
            // past it.
            if (format.charAt(i) == '%' && off <= i) {
                temp.add(format.substring(off, i));
                if (i + 1 < format.length() && format.charAt(i + 1) == '%') {
                    temp.add(format.substring(i, i + 2));
                    off = i + 2;
                } else {
                    off = i;
                }
            }
        }
        temp.add(format.substring(off, format.length()));

        // Arguments are split on ';' and used in order; a marker that comes after the arguments
        // run out falls to the text branch and renders literally, e.g. "%s".
        String[] args = this.args.split("\\;");
        int argLen = args.length;
        int argCount = 0;
        for (int i = 0; i < temp.size(); i++) {
            String part = (String) temp.get(i);
            if (part.startsWith("%s") && argLen > argCount) {
                String arg = args[argCount];
                // An "@date_" argument renders the current time; any text after the prefix
                // replaces the default pattern.
                if (arg.startsWith("@date_")) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd EEEE");
                    String customDateFmt = arg.substring("@date_".length());
                    if (customDateFmt.length() > 0) {
                        df = new SimpleDateFormat(customDateFmt);
                    }
                    TemplatePart tp = new TemplatePart(this, part, TemplatePart.TYPE_DATE);
                    tp.setDateFormat(df);
                    parts.add(tp);
                    if (argCount == 0) {
                        ParameterContainer.secondaryState.addObserver(this);
                    }
                } else {
                    TemplatePart tp = new TemplatePart(this, part, TemplatePart.TYPE_STRING);
                    // A registered property is tried first. Otherwise the argument is read as
                    // "name[index]" and, if both halves resolve, it is registered under the full
                    // argument so resolveValue can fetch it by key. The part is added even when
                    // neither lookup succeeds.
                    Property p = ParameterContainer.getObservable(arg);
                    if (p != null) {
                        p.addObserver(tp);
                        tp.setSource(p);
                    } else {
                        IndexedNumber nv = new IndexedNumber(arg);
                        if (nv.list != null && nv.variable != null) {
                            nv.variable.init();
                            nv.variable.addListener(this);
                            tp.setKey(arg);
                            ParameterContainer.addParameter(arg, nv);
                        }
                    }
                    parts.add(tp);
                }
                argCount++;
            } else if (part.startsWith("%d") && argLen > argCount) {
                TemplatePart tp = new TemplatePart(this, part, TemplatePart.TYPE_VARIABLE);
                ContentVariable v = new ContentVariable(args[argCount]);
                if (v.active) {
                    Log.v("cotent", "content " + this.format + " " + this.args + " is active!");
                    activeFlag = 1;
                }
                v.init();
                v.addListener(this);
                tp.setVariable(v);
                parts.add(tp);
                argCount++;
            } else if (part.startsWith("%%")) {
                TemplatePart tp = new TemplatePart(this, part, TemplatePart.TYPE_PERCENT);
                parts.add(tp);
            } else if (true) {
                TemplatePart tp = new TemplatePart(this, part, TemplatePart.TYPE_TEXT);
                parts.add(tp);
            }
        }
    }

    public int isActive() {
        return activeFlag;
    }

    public String render() {
        int size = parts.size();
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < size; i++) {
            TemplatePart part = (TemplatePart) parts.get(i);
            buff.append(part.render());
        }
        return buff.toString();
    }

    /**
     * Same as render, except that string parts are URL-encoded with enc; literal, date, number and
     * percent pieces pass through unchanged.
     */
    public String renderEncoded(String enc) {
        int size = parts.size();
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < size; i++) {
            TemplatePart part = (TemplatePart) parts.get(i);
            buff.append(part.renderEncoded(enc));
        }
        return buff.toString();
    }

    @Override
    public void onValueChanged(Object source, double value) {
        // setChanged is required because Observable.notifyObservers does nothing unless the
        // changed flag is set; source and value are ignored.
        setChanged();
        notifyObservers();
    }

    public Date now() {
        long current = System.currentTimeMillis();
        Date now = new Date(current);
        return now;
    }

    @Override
    public void update(Observable observable, Object obj) {
        onValueChanged(observable, 0);
    }
}
