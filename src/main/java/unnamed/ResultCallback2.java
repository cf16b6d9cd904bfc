package unnamed;

/**
 * Delivers a parsed response together with its code: 1 when the request succeeded, else the HTTP
 * status, or 0 when no response came.
 */
public interface ResultCallback2 {
	void onResult(Object result, int code);
}
