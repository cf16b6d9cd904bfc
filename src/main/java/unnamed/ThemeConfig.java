package unnamed;

import org.w3c.dom.Element;

/**
 * The parsed root of the current theme's theme.xml, kept while the theme stays installed.
 */
public class ThemeConfig {
    public static Element root;
}
