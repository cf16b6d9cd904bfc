package unnamed;

/**
 * Contract used by ContentLoader: execute may return null on failure, and release is called after
 * every request.
 */
public interface RequestExecutor {
	HttpResult execute(HttpRequest2 request);
	void release();
}
