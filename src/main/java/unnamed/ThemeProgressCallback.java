/*
 * Forwards converter progress as current and count to the owning list's listener, and does nothing
 * once release has cleared that listener.
 */
package unnamed;

class ThemeProgressCallback implements ProgressCallback2 {
    ThemeProgressCallback(LocalThemeData owner) {
        this.owner = owner;
    }

    final LocalThemeData owner;

    @Override
    public void onProgress(int current, int count) {
        DebugLog.debug("LocalThemeData", "Update Local Adapter in Thread2");
        if (owner.callback != null) {
            DebugLog.debug("LocalThemeData", "flush in LocalThemeData");
            owner.callback.onDataChanged(current, count);
        }
    }
}
