package unnamed;

/**
 * A tab page that is an activity started inside the tab host.
 */
public interface ActivityPage extends TabPage {
    Class getActivityClass();
}
