package unnamed;

/**
 * Back-key bookkeeping shared by the theme center's tab activities: set when Back closes a tab
 * page, together with the lock object of the center that owned it.
 */
public class BackKeyState {
    public static boolean backPressed = false;
    public static Object ownerTab = null;
}
