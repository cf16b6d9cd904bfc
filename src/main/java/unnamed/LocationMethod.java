/*
 * Location strategy for LocationFinder; toString gives the lowercase label.
 */
package unnamed;

public enum LocationMethod {

	AUTO("auto"), GPS("gps"), NETWORK("network");

	private String label;
	
	LocationMethod(String label) {
		this.label = label;
	}
	
    @Override
    public String toString() {
        return label;
    }
}
