package unnamed;

/**
 * Told when an expression's value changes.
 */
public interface ParameterListener {
    void onValueChanged(Object src, double value);
}
