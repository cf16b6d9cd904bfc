/*
 * Lazily created shared slot for one list, null until setList. releaseList empties the list object
 * itself before dropping it, so any other code still holding that same list sees it empty.
 */
package unnamed;

import java.util.ArrayList;

public class WallpaperListHolder {

    private static WallpaperListHolder instance;
    private ArrayList list;

    private WallpaperListHolder() {

    }

    public static synchronized WallpaperListHolder getInstance() {
        if (instance == null) {
            instance = new WallpaperListHolder();
        }
        return instance;
    }

    public ArrayList getList() {
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public void releaseList() {
        if (list != null) {
            list.clear();
            list = null;
        }
    }

}
