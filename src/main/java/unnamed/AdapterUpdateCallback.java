/*
 * Progress callback that ThemeDownloadThread passes to the theme loader; each report only writes a
 * debug log line and ignores both arguments.
 */
package unnamed;

class AdapterUpdateCallback implements  ProgressCallback2{
    final ThemeDownloadThread downloadThread;
    AdapterUpdateCallback(ThemeDownloadThread thread) {
        downloadThread = thread;
    }

    @Override
    public void onProgress(int lock, int progr) {
        DebugLog.debug("Launcher.ScreenLock.ScreenLockInfoService", "Update Local Adapter in Thread2");
    }

}
