package unnamed;

/**
 * Marker type of the unused second argument of DatePickerGroup's constructor.
 */
public interface SettingThemeListener {
}
