/*
 * Defines two sort orders, NEWEST and HOTTEST, with no fields or methods.
 */
package unnamed;

public enum SortOrder {
    NEWEST, HOTTEST
}
