/*
 * Numeric view of a named property that is looked up once in ParameterContainer at construction.
 * If the name is not registered at that point, reads return 0 and writes are dropped.
 */
package unnamed;

/**
 * Data source for getting a value from parameter through key string
 *
 */
public class PropertyNumberSource extends NumberSource {

    private Property property;

    public PropertyNumberSource(String name) {

        super(name);
        property = ParameterContainer.getObservable(name);
    }

    @Override
    public void reset() {

    }

    @Override
    public double getValue() {

        double value = 0;
        if (property != null) {
            String stringValue = property.getValue().toString();
            // A property value that is not numeric throws NumberFormatException to the caller.
            value = Double.valueOf(stringValue);
        }
        return value;
    }

    @Override
    public void setValue(double value) {

        if (property != null) {
            // Writes use Double.toString, so 5 is stored as "5.0".
            property.onStringValue(Double.toString(value));
        }
    }

}
