/*
 * Page kinds, from tabs and detail pages to settings and guide.
 */
package unnamed;

public enum PageType {
    MAIN_TAB,
    SEARCH_RESULT,
    CHANNEL_TAB,
    LOCAL_DETAIL,
    NETWORK_DETAIL,
    SETTING,
    GUIDE_PAGE,
    THEME_PULL
}
