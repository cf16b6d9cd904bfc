/*
 * Download callback that forwards the byte counts and percent to its host as a progress message,
 * ignoring directory and file name.
 */
package unnamed;

class DownloadProgressListener implements DownloadListener {

    final ThemeDownloadAction host;

    DownloadProgressListener(ThemeDownloadAction host) {
        this.host = host;
    }

    @Override
    public void onProgress(String dir, String fileName, long transfer, long total, int percent) {
        host.sendProgressMessage(transfer, total, percent, false);
    }
}
