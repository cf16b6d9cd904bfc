/*
 * Reads and writes the JSON form of one life index entry; parse and toJson use the same three
 * keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One life index of a WeatherCondition ("life"): {"name":s,"level":s,"description":s}.
 */
public class LifeIndex {
    private String name;
    private String level;
    private String description;

    /**
     * Returns null for an entry without a name.
     */
    public static LifeIndex parse(JSONObject data) {
        String name = data.optString("name", null);
        if (name == null) {
            return null;
        }
        LifeIndex index = new LifeIndex();
        index.name = name;
        // A missing level or description stays null. toJson then puts null, which JSONObject.put
        // treats as removing the key, so those keys are left out of the output.
        index.level = data.optString("level", null);
        index.description = data.optString("description", null);
        return index;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("name", name);
        data.put("level", level);
        data.put("description", description);
        return data;
    }
}
