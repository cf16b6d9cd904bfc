/*
 * Cursor over a theme data list that adds nothing beyond ThemeDataCursor.
 */
package unnamed;

public class PagedDataLoaderWrapper extends ThemeDataCursor {
    public PagedDataLoaderWrapper(ThemeDataList dataList) {
        super(dataList);
    }
}
