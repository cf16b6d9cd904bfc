package unnamed;

/**
 * Marker type of the unused second argument of FloatViewCallback's constructor.
 */
public interface FloatViewSettingListener {
}
