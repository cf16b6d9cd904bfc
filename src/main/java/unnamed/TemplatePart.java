/*
 * One piece of a parsed ContentTemplate: its marker plus any literal text after it, rendered
 * according to kind. String pieces get their text from ParameterContainer, either by the observed
 * Property's name or by a registered key. Date pieces format the owner's current time, and number
 * pieces print the variable's value. When an observed Property changes, update forwards the change
 * to the owner, which then notifies its own observers.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

class TemplatePart implements Observer {

    static final int TYPE_TEXT = 0;
    static final int TYPE_DATE = 1;
    static final int TYPE_VARIABLE = 2;
    static final int TYPE_PERCENT = 3;
    static final int TYPE_STRING = 4;

    int kind;

    /**
     * Starts with the marker that kind refers to, e.g. "%s, 50", so replace substitutes only that
     * marker.
     */
    String template;

    SimpleDateFormat dateFormat;

    ContentVariable variable;

    Property source;

    /**
     * Holds the last resolved string. If a lookup throws ContentException, the previous value is
     * returned again, and the value is null until a lookup first succeeds.
     */
    String resolved;

    String key;

    final ContentTemplate owner;

    public TemplatePart(ContentTemplate owner, String template, int kind) {
        this.owner = owner;
        this.template = template;
        this.kind = kind;
    }

    public void setVariable(ContentVariable variable) {
        this.variable = variable;
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setSource(Property property) {
        this.source = property;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String encodeValue(String enc) {
        String value = resolveValue();
        try {
            // If enc is not a supported charset, the error is logged and the raw value is
            // returned.
            value = URLEncoder.encode(value, enc);
        } catch (UnsupportedEncodingException e) {
            String log = "encode " + source + " " + resolved
                + " to " + enc + " error!";
            Log.v("ContentParse", log);
        }
        return value;
    }

    public String resolveValue() {
        // The source Property takes priority over key; with neither set, the stored value,
        // possibly null, is returned unchanged.
        if (source != null) {
            try {
                resolved = ParameterContainer.getString(source.getName());
                if (resolved == null) {
                    resolved = "";
                }
            } catch (ContentException e) {
                e.printStackTrace();
            }
        } else if (key != null) {
            try {
                resolved = ParameterContainer.getString(key);
                if (resolved == null) {
                    resolved = "";
                }
            } catch (ContentException e) {
                e.printStackTrace();
            }
        }
        return resolved;
    }

    public String render() {
        String rv = "";
        // A kind outside the five constants renders as an empty string.
        switch (kind) {
        case TYPE_TEXT:
            rv = template;
            break;
        case TYPE_DATE:
            if (dateFormat != null) {
                rv = template.replace("%s", dateFormat.format(owner.now()));
            }
            break;
        case TYPE_VARIABLE:
            if (variable != null) {
                // The value is cast to long, so 3.7 prints as "3" and -2.5 as "-2".
                rv = template.replace("%d", "" + (long) variable.getValue());
            }
            break;
        case TYPE_PERCENT:
            rv = template.replace("%%", "%");
            break;
        case TYPE_STRING:
            try {
                // With no source or key, resolveValue returns null, replace throws, and the catch
                // leaves the piece empty.
                rv = template.replace("%s", resolveValue());
            } catch (Exception e) {
                Log.v("content", "get string parameter " + template
                    + " exception:" + e.toString());
            }
            break;
        }

        return rv;
    }

    /**
     * Same as render, except that string values pass through encodeValue; literal, date, number
     * and percent pieces are never encoded.
     */
    public String renderEncoded(String enc) {
        String rv = "";
        switch (kind) {
        case TYPE_TEXT:
            rv = template;
            break;
        case TYPE_DATE:
            if (dateFormat != null) {
                rv = template.replace("%s", dateFormat.format(owner.now()));
            }
            break;
        case TYPE_VARIABLE:
            if (variable != null) {
                rv = template.replace("%d", "" + (long) variable.getValue());
            }
            break;
        case TYPE_PERCENT:
            rv = template.replace("%%", "%");
            break;
        case TYPE_STRING:
            try {
                rv = template.replace("%s", encodeValue(enc));
            } catch (Exception e) {
                String log = "get string parameter " + template
                    + " exception:" + e.toString();
                Log.v("ContentParse", log);
            }
            break;
        }

        return rv;
    }

    @Override
    public void update(Observable obs, Object data) {
        owner.onValueChanged(obs, 0);
    }
}
