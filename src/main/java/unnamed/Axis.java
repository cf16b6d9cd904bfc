package unnamed;

/**
 * Which device scale an expression's value is multiplied by.
 */
public enum Axis {
    SCALE_X, SCALE_Y
}
