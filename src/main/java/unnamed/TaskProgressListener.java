/*
 * Callbacks TaskHandler invokes for progress dots, success, error and cancellation.
 */
package unnamed;

/**
 * Description of callback methods.
 *
 */
public interface TaskProgressListener {

    void selectDot(int rate);

    void initDots();

    void onCancel();

    void onSuccess();

    void onError();
}
