/*
 * Relays each download progress event to the owning downloader as a progress message without the
 * SHOW_ALL_PARTS flag; the URL and file name are ignored.
 */
package unnamed;

class DownloadProgressForwarder implements DownloadListener {

    final ThemeDownloader downloader;

    DownloadProgressForwarder(ThemeDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onProgress(String download_url, String file_name, long current, long total, int status) {
        downloader.sendProgressMessage(current, total, status, false);
    }
}
