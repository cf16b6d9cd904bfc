/*
 * Progress callback that ignores both counts and only writes a debug log line each time progress
 * is reported.
 */
package unnamed;

class AdapterUpdateListener implements ProgressCallback2 {

    final ThemeInstallCallback host;

    AdapterUpdateListener(ThemeInstallCallback host) {
        this.host = host;
    }

    @Override
    public void onProgress(int currentProgress, int totalWorkload) {

        DebugLog.debug("DownloadAction", "Update Local Adapter in Thread2");
    }

}
