/*
 * Contract shared by the cursor-based and JSON-based theme converters.
 */
package unnamed;

public interface DataConverter {
    Object convert(Object data);
    void parseAll(Object response, ThemeDataCallback2 callback);
}
