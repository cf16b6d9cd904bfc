/*
 * Source kinds that ContentItem.create chooses between; it never selects NONE.
 */
package unnamed;

public enum ContentType {
	SYSTEM_PROVIDER,
	JSON,
	XML,
	NONE
}
