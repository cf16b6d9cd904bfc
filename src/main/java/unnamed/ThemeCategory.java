/*
 * Holds one category parsed by CategoryResponseHandler: its id, name, cover and the list of theme
 * codes it contains. The codes are keys into ThemeDataPool.
 */
package unnamed;

import java.util.ArrayList;

public class ThemeCategory {
    final ThemeCategoryManager store;
    public String id;
    public String name;
    public String cover;
    public ArrayList themes;

    public ThemeCategory(ThemeCategoryManager store) {
        this.store = store;
    }
}
