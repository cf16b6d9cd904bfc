/*
 * Number source tied to one slot of ParameterContainer's shared value array, with the slot chosen
 * by looking its name up in systemIndex. An unknown name is logged and keeps index 0, so reads
 * return slot 0. reset does nothing because the value lives only in the shared array.
 */
package unnamed;

public class SystemParameter extends NumberSource {
    private int index;

    public SystemParameter(String paramName) {
        super(paramName);
        Integer t = (Integer) ParameterContainer.systemIndex.get(paramName);
        if (t != null) {
            index = t.intValue();
        } else {
            Analytics.logEvent("ParamGetter", "System param " + paramName + " not defined");
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public double getValue() {
        return ParameterContainer.getValueAt(index);
    }

    @Override
    public void setValue(double value) {
        ParameterContainer.setValueAt(index, value);
    }

}
