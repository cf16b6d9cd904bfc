/*
 * Holds the state of one lock screen: its Context, a list of LockLayerSurface widgets that can be
 * looked up by name, and LockAction objects keyed by string id.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.launcher.screenlock.core.ui.LockAction;

import java.util.ArrayList;
import java.util.HashMap;

public class LockScreenState {
    private String name;
    private Context context;


    /**
     * Raw list whose entries findWidget casts to LockLayerSurface, so any other element type
     * throws ClassCastException during lookup.
     */
    private ArrayList widgets;
    private HashMap actions = new HashMap();

    public LockScreenState(Context c) {
        this.context = c;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public void setWidgets(ArrayList widgets) {
        this.widgets = widgets;
    }

    public ArrayList getWidgets() {
        return widgets;
    }

    /**
     * Linear scan that returns the first widget whose name matches exactly; an empty name, an
     * unset list or no match gives null.
     */
    public LockLayerSurface findWidget(String name) {
        if (StringUtils.isEmpty(name) || widgets == null) {
            return null;
        }

        final int count = widgets.size();
        for (int i = 0; i < count; i++) {
            LockLayerSurface layout = (LockLayerSurface) widgets.get(i);
            if (name.equals(layout.getName())) {
                return layout;
            }
        }

        return null;
    }

    /**
     * Null or empty ids are ignored, and a repeated id replaces the action stored before it.
     */
    public void putAction(String id, LockAction action) {
        if (StringUtils.isNotEmpty(id)) {
            actions.put(id, action);
        }

    }

    public LockAction getAction(String id) {
        if (StringUtils.isEmpty(id) || actions == null) {
            return null;
        }
        return (LockAction) actions.get(id);
    }

    public void clearAll() {
        widgets.clear();
        actions.clear();
    }

}
