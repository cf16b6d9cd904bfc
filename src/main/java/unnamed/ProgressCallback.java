/*
 * Progress listener for the theme load started by DownloadedThemeInstallThread; each report only
 * writes a debug log line and ignores the counts.
 */
package unnamed;

class ProgressCallback implements ProgressCallback2 {
    final DownloadedThemeInstallThread task;

    ProgressCallback(DownloadedThemeInstallThread task) {
        this.task = task;
    }

    @Override
    public void onProgress(int cur, int count) {
        DebugLog.debug("lockbootreceiver", "Update Local Adapter in Thread2");
    }
}
