/*
 * Keeps a single registry of content items by name and routes refresh, query and release requests
 * to them. Static maps, separate from the registry, hold each item's last update time and
 * cache-loaded flag so that ContentItem.create can restore them.
 */
package unnamed;

import java.util.HashMap;

public class ContentLauncher {
    private static ContentLauncher instance;
    private HashMap items = new HashMap();
    private static HashMap<String,Long> longValues;
    private static HashMap<String,Boolean> booleanValues;
    private ContentLauncher(){}
    public static ContentLauncher getInstance(){
        if(instance == null){
            instance = new ContentLauncher();
        }
        // Each call empties the registry, so items must be registered after the last getInstance
        // call.
        instance.items.clear();
        return instance;
    }

    public static void releaseAll(){
        if(instance != null && instance.items != null){
            for(Object obj : instance.items.values()){
                ((ContentItem)obj).release();
            }
            instance.items.clear();
        }
    }

    public static void putLong(String key, long va){
        if(longValues == null){
            longValues = new HashMap<String,Long>();
        }
        longValues.put(key,va);
    }

    public static long getLong(String key){
        if(StringUtils.isNotEmpty(key) && longValues != null && longValues.containsKey(key)){
            return longValues.get(key);
        }
        // Empty or unknown keys give 0, just as getBoolean below gives false.
        return 0;
    }

    public static void putBoolean(String key, boolean va){
        if(booleanValues == null){
            booleanValues = new HashMap<String,Boolean>();
        }
        booleanValues.put(key,va);
    }

    public static boolean getBoolean(String key){
        if(StringUtils.isNotEmpty(key) && booleanValues != null && booleanValues.containsKey(key)){
            return booleanValues.get(key);
        }
        return false;
    }

    public void register(ContentItem item){
        // Keyed by item name; a second item with the same name replaces the first.
        this.items.put(item.getName(), item);
    }

    public void refreshAll(){
        for(Object obj : this.items.values()){
            if(obj != null){
                ((ContentItem)obj).checkAndUpdate();
            }
        }
    }
    public static void dispatch(String targetID,String action){
        if(instance != null){
            ContentItem item = (ContentItem)instance.items.get(targetID);
            if(item != null){
                // An exact "update" forces a refresh, and "query" in any letter case runs query;
                // other actions and unknown targets are ignored. Nothing happens before
                // getInstance has run.
                if(action.equals("update")){
                    item.refresh();
                }else if(action.equalsIgnoreCase("query")){
                    item.query();
                }

            }
        }
    }

}
