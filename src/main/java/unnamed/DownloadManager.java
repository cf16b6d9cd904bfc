/*
 * Keeps one process-wide registry of file downloads keyed by URL, with a caller-supplied tag
 * stored per URL. start launches a FileDownloadTask whose thread then waits until startDownload
 * lets it transfer, and the listener methods forward to that task. Entries stay until remove is
 * called, and releaseIfIdle drops the singleton once the registry is empty.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
    /**
     * Created lazily with double-checked locking in getInstance and set back to null by
     * releaseIfIdle.
     */
    private static DownloadManager instance = null;
    private Map<String, FileDownloadTask> tasks = new HashMap<String, FileDownloadTask>();
    private Map<String, String> urls = new HashMap<String, String>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starting the same url again replaces both map entries, so the earlier task can no longer be
     * reached through this manager.
     */
    public void start(String url, String destFile,String tag,String checksum) {
        FileDownloadTask task = new FileDownloadTask();
        tasks.put(url, task);
        urls.put(url,tag);
        task.execute(url, destFile,checksum);
    }

    /**
     * Returns null when no task is registered for url, otherwise the task's snapshot of bytes on
     * disk, total length and last result code.
     */
    public long[] addListener(String url, DownloadListener listener, int id) {
        FileDownloadTask task = tasks.get(url);
        long[] result = null;
        if (task != null) {
            result = task.addListener(id, listener);
        }
        return result;
    }

    /**
     * Lets the task registered under url begin its transfer; its thread waits up to 10 s for this
     * (the notification service's task calls it once it listens).
     */
    public void startDownload(String url) {
        FileDownloadTask task = tasks.get(url);
        if (task != null) {
            task.setStartAllowed(true);
        }
    }

    public void removeListener(String url, int id) {
        FileDownloadTask task = tasks.get(url);
        if (task != null) {
            task.removeListener(id);
        }
    }

    /**
     * True only when a task is registered, its stored tag equals tag, and the AsyncTask is
     * currently RUNNING.
     */
    public boolean isRunning(String url,String tag) {
        FileDownloadTask task = tasks.get(url);
        String urlCopy=urls.get(url);
        if(task!=null && urlCopy.equals(tag)){
            return task.getStatus() == AsyncTask.Status.RUNNING;
        }
        return false;
    }

    public void remove(String url) {
        tasks.remove(url);
        urls.remove(url);
    }

    /**
     * Only acts when no tasks remain. It nulls the maps, so callers must not keep using the old
     * instance.
     */
    public void releaseIfIdle() {
        if (tasks.size() == 0) {
            tasks.clear();
            urls.clear();
            tasks = null;
            urls = null;
            instance = null;
        }
    }

    /**
     * Matches the argument against the stored tags, which are the map values, not against the URL
     * keys.
     */
    public boolean containsUrl(String url) {
        return urls.containsValue(url);
    }
}
