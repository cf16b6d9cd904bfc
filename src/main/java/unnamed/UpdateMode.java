/*
 * Refresh modes; parse picks SELF for mode self, otherwise AUTO.
 */
package unnamed;

public enum UpdateMode {
	AUTO,
	SELF
}
