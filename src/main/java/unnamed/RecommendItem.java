/*
 * Holds one recommended category's id, cover and name, filled in by CategoryResponseHandler.
 */
package unnamed;

public class RecommendItem {
    final ThemeCategoryManager store;
    public String id;
    public String cover;
    public String name;

    public RecommendItem(ThemeCategoryManager store) {
        this.store = store;
    }
}
