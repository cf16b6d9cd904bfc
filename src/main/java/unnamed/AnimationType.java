package unnamed;

/**
 * Direction of an AnimatableView's animation: showing or hiding.
 */
public enum AnimationType {
    IN, OUT
}
