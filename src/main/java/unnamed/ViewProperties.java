/*
 * Fixed list of view property names, with a name-to-position map built once when the class loads,
 * plus a helper that fills a tracker array in the same order.
 */
package unnamed;

import java.util.HashMap;

public class ViewProperties {

    public static String[] names = {
        "basex", "basey",
        "x", "y",
        "centerx", "centery",
        "scale", "scaley",
        "rotate",
        "alpha",
        "width",
        "height",
        "left", "right",
        "top", "bottom",
        "relativex", "relativey",
        "relativecenterx", "relativecentery",
        "state",
        "pos_anim_state",
        "rot_anim_state",
        "sca_anim_state",
        "alp_anim_state",
        "fra_anim_state",
        "visible",
        "min_avatar_textsize",
        "max_avatar_textsize",
        "skew_anim_state",
        "skewx", "skewy",
    };

    /**
     * Maps each name to its index in names as an Integer, e.g. "rotate" to 8 and "skewy" to 31.
     */
    public static HashMap indexByName = new HashMap();
    static {
        for (int i = 0; i < names.length; i++) {
            indexByName.put(names[i], i);
        }
    }

    /**
     * ps must hold at least names.length slots; each gets a fresh ValueTracker.
     */
    public static void fillDefaults(ValueTracker[] ps) {
        for (int i = 0; i < names.length; i++) {
            ValueTracker vp = new ValueTracker();
            // Existing entries are replaced, and slots past names.length are left as they were.
            ps[i] = vp;
        }
    }
}
