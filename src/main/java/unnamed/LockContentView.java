package unnamed;

/**
 * A password or pattern view that the lock screen shows in its container (the implementations
 * are Views).
 */
public interface LockContentView {

    void show();
}
