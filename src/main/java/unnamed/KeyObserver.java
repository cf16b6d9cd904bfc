package unnamed;

/**
 * A string parameter: reads and writes the StringSetting registered under its name.
 */
public class KeyObserver {
    private final String name;

    public KeyObserver(String name) {
        this.name = name;
    }

    public String getStringValue() {
        Property p = ParameterContainer.getObservable(name);
        if (p == null || p.getValue() == null) {
            return "";
        }
        return p.getValue().toString();
    }

    public void onStringValue(String value) {
        Property p = ParameterContainer.getObservable(name);
        if (p != null) {
            p.onStringValue(value);
        }
    }
}
