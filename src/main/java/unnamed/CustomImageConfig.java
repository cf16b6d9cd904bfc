package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The current theme's predefined custom images, keyed by slot number from "1", as stored in the
 * parameter table under predefine_custom_image*.
 */
public class CustomImageConfig {
    public static HashMap imagePaths;

    @SuppressWarnings("unchecked")
    public static void loadImagePaths(Context context) throws ActionException {
        ArrayList<String> paths = ParameterStore.getCustomImagePaths();
        if (paths == null) {
            throw new ActionException("no current theme for custom images");
        }
        HashMap map = new HashMap();
        for (int i = 0; i < paths.size(); i++) {
            map.put(String.valueOf(i + 1), paths.get(i));
        }
        imagePaths = map;
    }
}
