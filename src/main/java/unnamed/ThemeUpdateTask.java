/*
 * Task run once an update download completes; compute yields null, deliver takes no action, and
 * the callback goes to the base task.
 */
package unnamed;

class ThemeUpdateTask extends BackgroundTask2 {

    final ThemeDownloader downloader;

    public ThemeUpdateTask(ThemeDownloader downloader, TaskCallback callback) {
        super(callback);
        this.downloader = downloader;
    }

    @Override
    protected Object compute() {
        return null;
    }

    @Override
    protected void deliver(Object object) {

    }
}
