/*
 * Describes one named value read out of a content result and registers an observable holder for it
 * under that name. parse reads the name, row, column, index and type attributes, then applyConfig
 * creates a typed holder in ParameterContainer, so setType must run before applyConfig. Subclasses
 * override extractValue to pull the value from their own result object, and callers reach it
 * through getValue on each load.
 */
package unnamed;

import android.util.Log;

import org.w3c.dom.Element;

public class BaseContentVariable {
    /**
     * Row and index are ContentVariable objects with default 0.0, and subclasses read their
     * numeric value through getValue() each time a value is extracted.
     */
    protected ContentVariable rowInterval;
    protected ContentVariable indexInterval;
    protected String column;
    protected int row;
    protected String name;
    /**
     * Type codes: 0 int, 1 float, 2 string (the default), 3 date, 4 string array, 5 int array.
     */
    protected int type = 2;
    /**
     * When true, the holder registered by applyConfig is marked persistent.
     */
    protected boolean cacheable = false;

    public BaseContentVariable() {

    }

    public BaseContentVariable(boolean c) {
        cacheable = c;
    }

    public void parse(LockScreenState action, Element e)
            throws ActionException {
        if (e == null) {
            throw new ActionException("content variable element is null!");
        }
        this.name = e.getAttribute("name");
        this.rowInterval = new ContentVariable(e.getAttribute("row"), 0.0);
        this.column = e.getAttribute("column");
        this.indexInterval = new ContentVariable(e.getAttribute("index"), 0.0);
        this.setType(e.getAttribute("type"));
        applyConfig();
        Log.v(ContentItem.logTag, "  ContentVariable: name is " + this.name + ", type is " + type + ", row is " + row + ", column is " + column);

    }

    /**
     * Int types get a holder spanning the whole int range and float gets one from -Float.MAX_VALUE
     * to Float.MAX_VALUE, both starting at 0. The string, date and string-array types share a
     * StringSetting.
     */
    private void applyConfig(){
        switch (type) {
            case 0: // int
            case 5: // int array
                IntRangeElement item = new IntRangeElement();
                item.setName(this.name);
                item.setMaxValue(Integer.MAX_VALUE);
                item.setMinValue(Integer.MIN_VALUE);
                item.setValue(0);
                item.setPersistent(cacheable);
                ParameterContainer.addObservable(this.name, item);
                ParameterContainer.addParameter(this.name,new PropertyNumberSource(this.name));
                break;
            case 1: // float
                FloatRangeItem frange = new FloatRangeItem();
                frange.setName(this.name);
                frange.setMaxValue(Float.MAX_VALUE);
                frange.setMinValue(-Float.MAX_VALUE);
                frange.setCurrent(0);
                frange.setPersistent(cacheable);
                ParameterContainer.addObservable(this.name, frange);
                ParameterContainer.addParameter(this.name,new PropertyNumberSource(this.name));
                break;
            case 2: // string
            case 3: // date
            case 4: // string array
                StringSetting k = new StringSetting();
                k.setName(this.name);
                k.setPersistent(cacheable);
                ParameterContainer.addObservable(this.name, k);
                ParameterContainer.addStringParameter(this.name, new KeyObserver(this.name));
                break;
        }
    }

    public void setType(String t) {
        // The reset comes first, so any unmatched text, such as an empty attribute, yields 2
        // (string). The comparisons are case-sensitive.
        this.type = 2;
        if (t.equals("int")) {
            this.type = 0;
        } else if (t.equals("float")) {
            this.type = 1;
        } else if (t.equals("date")) {
            this.type = 3;
        } else if (t.equals("array_string")) {
            this.type = 4;
        } else if (t.equals("array_int")) {
            this.type = 5;
        }
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    protected String extractValue(Object o) {
        return null;
    }

    public String getValue(Object o) {
        return extractValue(o);
    }
}
