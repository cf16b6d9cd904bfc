package unnamed;

import android.util.Base64;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A response as named values: strings, numbers, booleans, nested JsonResponses, lists and raw
 * bytes. error_code 0 (or absent) means success.
 */
public class JsonResponse extends Response {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v == null ? null : v.toString();
    }

    /** 0 when absent or not a number. */
    public double getNumber(String key) {
        Object v = values.get(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            try {
                return Double.parseDouble((String) v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public JsonResponse getObject(String key) {
        Object v = values.get(key);
        return v instanceof JsonResponse ? (JsonResponse) v : null;
    }

    public List getArray(String key) {
        Object v = values.get(key);
        return v instanceof List ? (List) v : null;
    }

    /** Raw bytes; a string value (as bytes come back from the serialized form) is base64. */
    public byte[] getBytes(String key) {
        Object v = values.get(key);
        if (v instanceof byte[]) {
            return (byte[]) v;
        }
        if (v instanceof String) {
            try {
                return Base64.decode((String) v, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    public byte[] getBinary(String key) {
        return getBytes(key);
    }
}
