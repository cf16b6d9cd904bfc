/*
 * Parses a "name[index]" string into a parameter list, resolved through
 * ParameterContainer.getHandler, and a ContentVariable for the index. Every read and write looks
 * up the entry at the variable's current value, so the selected entry follows the index as it
 * changes.
 */
package unnamed;

/**
 * Data source for getting a value from array through index variable
 *
 */
public class IndexedNumber extends NumberSource {

    public Command list;

    public ContentVariable variable;

    public IndexedNumber(String var) {
        super(var);
        // For "weather[day]" the split gives "weather" and "day]", which is trimmed to "day". A
        // string that does not split into exactly two pieces leaves list and variable null, and
        // every method then returns its default.
        String[] arrayDefs = var.split("\\[");
        if (arrayDefs.length == 2) {
            int end = arrayDefs[1].indexOf("]");
            if (end > 0) {
                arrayDefs[1] = arrayDefs[1].substring(0, end);
            }
            variable = new ContentVariable(arrayDefs[1]);
            list = ParameterContainer.getHandler(arrayDefs[0]);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public double getValue() {
        double rv = 0;
        if (list != null && variable != null) {
            // The index is truncated toward zero, so 2.9 selects entry 2; an index outside 0 to
            // count-1 yields 0.
            int index = (int) variable.getValue();
            Property p = null;
            if (index >= 0 && index < list.getParameterCount()) {
                p = list.getParameter(index);
            }
            // StringSetting entries are left to getStringValue. A numeric read of one, or of a
            // value that does not parse as a number, returns 0.
            if (p != null && !(p instanceof StringSetting)) {
                String stringValue = p.getValue().toString();
                try {
                    rv = Double.valueOf(stringValue);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
        return rv;
    }

    public String getStringValue() {
        String rv = "";
        if (list != null && variable != null) {
            int index = (int) variable.getValue();
            Property p = null;
            if (index >= 0 && index < list.getParameterCount()) {
                p = list.getParameter(index);
            }
            if (p != null && p instanceof StringSetting) {
                rv = p.getValue().toString();
            }
        }
        return rv;
    }

    @Override
    public void setValue(double value) {
        if (list != null && variable != null) {
            int index = (int) variable.getValue();
            Property p = null;
            if (index >= 0 && index < list.getParameterCount()) {
                p = list.getParameter(index);
            }
            if (p != null && !(p instanceof StringSetting)) {
                // Writes go through onStringValue as Double.toString text, so 3 is stored as
                // "3.0".
                p.onStringValue(Double.toString(value));
            }
        }
    }

}
