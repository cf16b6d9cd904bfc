package unnamed;

/**
 * Delivers a result together with the request id it belongs to.
 */
public interface ResultCallback2 {
	void onResult(Object result, int requestId);
}
