/*
 * Receives download progress: url, destination path, bytes done, total length and the task's
 * result code.
 */
package unnamed;

public interface DownloadListener {
	void onProgress(String url,String destFile,long downloaded,long totalLength,int resultCode);
}
