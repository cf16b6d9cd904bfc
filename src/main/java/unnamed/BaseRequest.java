package unnamed;

/**
 * A request factory that remembers the URL of the request it built last.
 */
public abstract class BaseRequest {
    public abstract String getUrl();
}
