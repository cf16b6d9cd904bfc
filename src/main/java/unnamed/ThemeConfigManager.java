package unnamed;

import android.content.Context;

import org.w3c.dom.Element;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the current theme's setting.xml: its root holds the theme's options (e.g.
 * customize_wallpaper) and the parameter categories the theme settings screen lists.
 */
public class ThemeConfigManager {
    private final Context context;

    private ThemeConfigManager(Context context) {
        this.context = context;
    }

    /** The file is read afresh on each getThemeConfig, so a reader needs no more than the context. */
    public static ThemeConfigManager getInstance(Context context) {
        return new ThemeConfigManager(context.getApplicationContext());
    }

    /** The root element of the current theme's setting.xml, or null when it is absent or broken. */
    public Element getThemeConfig() {
        File file = new File(LockPaths.getThemeSettingPath(context));
        if (!file.exists()) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
