package unnamed;

/**
 * Marker for the empty callbacks NullModule, EmptyCallback and ActionStub; it declares nothing.
 */
public interface ActionCallback {
}
