/*
 * Four constants naming lock-screen button kinds, with no data or behavior.
 */
package unnamed;

public enum LockButtonType {
     CHANGE_THEME,
     SETTING,
     SHARE_THEME, UNLOCK;
}
