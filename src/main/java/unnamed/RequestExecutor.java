package unnamed;

/**
 * Contract used by ContentLoader: execute4 may return null on failure, and release is called after
 * every request.
 */
public interface RequestExecutor {
	HttpResult execute4(HttpRequest2 request);
	void release();
}
