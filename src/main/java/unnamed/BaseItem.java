/*
 * Abstract list item holding a private name that callers can only read through its getter.
 */
package unnamed;

public abstract class BaseItem {

	private String name;
	
	public String getName() {
		return name;
	}
	
}
