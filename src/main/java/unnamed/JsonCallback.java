/*
 * Receives a request's result object, which JsonRequest may deliver as null.
 */
package unnamed;

public interface JsonCallback {

	public void onResult(Object json);

}
