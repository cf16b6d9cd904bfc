package unnamed;

/**
 * One installed theme as the random switch picks it: code, name and type.
 */
public class ThemeEntry {
    private final String code;
    private final String name;
    private final int type;

    public ThemeEntry(String code, String name, int type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
