/*
 * Combined states of the internal and external provider packages: not installed, installed without
 * service support, or usable; codes run 1-9.
 */
package unnamed;

public enum WeatherStatus {
    NONE_WEATHER(0x1),

    INTERNAL_NONE_EXTERNAL_LOW(0x2),
    INTERNAL_NONE_EXTERNAL_OK(0x3),

    INTERNAL_LOW_EXTERNAL_NONE(0x4),
    INTERNAL_LOW_EXTERNAL_LOW(0x5),
    INTERNAL_LOW_EXTERNAL_OK(0x6),

    INTERNAL_OK_EXTERNAL_NONE(0x7),
    INTERNAL_OK_EXTERNAL_LOW(0x8),
    INTERNAL_OK_EXTERNAL_OK(0x9);


    public final int code;

    WeatherStatus(int code) {
        this.code = code;
    }
}
