/*
 * Builds a GET request that resumes a DownloadTask from its current file length.
 */
package unnamed;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;

public class ResumeRequestFactory extends BaseRequest {
	
	 private String url = null;

	/**
	 * Returns null for a task in the ready state; otherwise records the URL for getUrl.
	 */
	public HttpGet createRequest(Context context, DownloadTask task) {
		HttpGet request = null;
		task.downloaded = task.file.length();
		if (!task.isReady()) {
			url = task.getUrl();
			request = buildRequest(context, task, url);
		}
		return request;
	}

	public HttpGet buildRequest(Context context, DownloadTask task, String url) {
		HttpGet request = (HttpGet) ScreenLockHelper.createHttpRequest(context, url, true, false);

		// E.g. a 1000-byte partial file sends Range bytes=1000-, plus If-Match when an etag is
		// known.
		if (task.downloaded > 0L) {
			request.addHeader("Range", "bytes=" + task.file.length() + "-");

			if (task.headers.etag != null) {
				request.addHeader("If-Match", task.headers.etag);
			}
		}
		return request;
	}

	@Override
	public String getUrl() {
		return url;
	}

}
