package unnamed;

/**
 * What a NetRequest answers with; JsonResponse is the form the request layer builds.
 */
public abstract class Response {
}
