package unnamed;

/**
 * Cursor over a theme list that adds nothing to the base cursor.
 */
public class LocalThemeDataWrapper extends ThemeDataCursor {
    public LocalThemeDataWrapper(ThemeDataList database) {
        super(database);
    }
}
