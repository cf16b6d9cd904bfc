/*
 * A string Property whose load takes its value from the parameter cache when persistent, else from
 * the XML value attribute, records it as the default and notifies observers.
 */
package unnamed;

import org.w3c.dom.Element;

public class StringSetting extends Property {
    @Override
    public Object getValue() {
        return getStringValue();
    }

    @Override
    public void load(LockScreenState state, Element element) {
        super.load(state, element);
        String value = null;

        if (persistent) {
            value = ParameterStore.getCached(name);
        }

        // An empty cached value falls back to the attribute, which DOM returns as an empty string
        // when it is absent.
        if (StringUtils.isEmpty(value)) {
            value = element.getAttribute("value");
        }

        defaultValue = value;

        onStringValue(value);
    }

    @Override
    public void onStringValue(String value) {
        // Null is ignored; otherwise observers receive Integer 0 as the change argument.
        if (value != null) {
            this.value = value;
            setChanged();
            notifyObservers(Integer.valueOf(0));
        }
    }

    public String getStringValue() {
        return (String) super.getValue();
    }
}
