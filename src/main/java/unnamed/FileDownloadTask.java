/*
 * Downloads one URL to a local file on an AsyncTask thread, with resumed requests, redirects,
 * retry and error counters and optional checksum checking. runDownload takes url, destination path
 * and optional checksum and builds fresh DownloadTask state and a ResumeRequestFactory.
 * downloadFile then waits for startAllowed and loops through request, fetch and save until it
 * publishes a final code. onProgressUpdate starts a PollRunnable on -3, and every other code
 * except -4 stops polling and reports at once. Listeners and the last result code are shared with
 * callers under the FileDownloadTask.class lock.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class FileDownloadTask extends
		AsyncTask<String, Object, Void> {

    /**
     * Last code passed to listeners; it starts at -2, runDownload resets it to -2, and addListener
     * returns it as the third snapshot value.
     */
    private int resultCode = -2;
    /**
     * The download thread waits until this becomes true, set through
     * DownloadManager.startDownload(url).
     */
    private volatile boolean startAllowed = false;
    /**
     * Per-run state built in runDownload; it stays null until the background thread starts, which
     * addListener allows for.
     */
    private DownloadTask downloadInfo;
    private ResumeRequestFactory requestFactory;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this task, and poll callbacks run there.
     */
    Handler mHandler=new Handler();

    /**
     * Reposts itself through mHandler until onProgressUpdate removes it.
     */
    Runnable pollRunnable = new PollRunnable(this);
    /**
     * Keyed by a caller-chosen id; adding the same id again replaces the earlier listener.
     */
    private Map<Integer, DownloadListener> listeners = new HashMap<Integer, DownloadListener>();

    /**
     * Registers the listener and returns a snapshot {bytes on disk, totalLength, resultCode}, or
     * {0, 0, resultCode} while no state or file exists yet. For example, 3000 of 10000 bytes
     * written after a -3 report gives {3000, 10000, -3}. The lock is on the class, so all tasks
     * share it.
     */
    public long[] addListener(Integer id, DownloadListener listener) {
        synchronized (FileDownloadTask.class) {
            listeners.put(id, listener);

            //根据当前的状态处理
            long[] result;
            if (downloadInfo != null && downloadInfo.file != null
                    && downloadInfo.file.exists()) {
                result = new long[] { downloadInfo.file.length(),
                        downloadInfo.totalLength, resultCode };
            } else {
                result = new long[] { 0, 0, resultCode };
            }
            return result;
        }
    }

    public void removeListener(Integer id) {
        synchronized (FileDownloadTask.class) {
            listeners.remove(id);
        }
    }

    /**
     * The field is volatile, so the waiting background thread sees the new value on its next 200
     * ms check.
     */
    public void setStartAllowed(boolean startAllowed) {
        this.startAllowed = startAllowed;
    }

    @Override
    protected Void doInBackground(String... params) {
        return runDownload(params);
    }

    /**
     * Runs on the main thread with the single int that publishProgress sent as values[0].
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        int resultCode = Integer.parseInt(values[0].toString());

        // -3 is published just before the request loop begins, so the polling covers the whole
        // transfer.
        if (resultCode == -3) {
            reportProgress(resultCode);
            // 启动轮询任务，定期报告进度
            mHandler.postDelayed(pollRunnable, 500);
        } else if (resultCode == -4) {
            // 轮询上报，不做处理
        }else{
            // A waiting or final code such as -2, -1 or -100 cancels any pending poll before
            // reporting, so no poll report follows the final one.
            mHandler.removeCallbacks(pollRunnable);
            // 立即报告进度
            reportProgress(resultCode);
        }

    }



	/**
	 * Expects values in the order url, path, downloaded bytes, total length and result code. The
	 * code is parsed and stored first, then each listener is called in map order. A value that
	 * fails to parse skips the listeners not yet called for this report.
	 */
	private void notifyListeners(Object... values) {
		synchronized (FileDownloadTask.class) {
			try {
				// This is updated on every report, even while no listener is registered.
				resultCode = Integer.parseInt(values[4].toString());
				Iterator<Entry<Integer, DownloadListener>> iterator = listeners
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<Integer, DownloadListener> entry = iterator.next();
					DownloadListener listener = entry.getValue();
					listener.onProgress((String) values[0],
							(String) values[1],
							Long.parseLong(values[2].toString()),
							Long.parseLong(values[3].toString()), resultCode);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}

    /**
     * Final codes are -1 for failure and -100 for success; -2 marks the wait for startAllowed and
     * -3 the start of the request loop. Each loop pass re-checks completion and the exhaustion
     * states before issuing another request.
     */
    private void downloadFile(String downloadUrl, String destination) {
        int waitTimes = 0;
        Context context = RRLSApplication.getAppContext();
        // Without a network the task fails at once, before waiting for startAllowed.
        if (!ScreenLockHelper.isNetworkAvailable(context)) {
            publishProgress(-1);
        } else {
            try {
            	publishProgress(-2);
                // 等待标记被设置，超时则下载失败
                while (!startAllowed) {
                    // Fails on the 52nd check, after 51 sleeps of 200 ms, which is about 10.2 s.
                    if (waitTimes > 50) {
                        publishProgress(-1);
                        return;
                    }
                    Thread.sleep(200);
                    waitTimes++;
                }
                HttpClient client = null;
                // An existing file that matches the checksum is reported as success without any
                // network request; without a checksum an existing file is not accepted at this
                // point.
                if (downloadInfo.file.exists()
                        && downloadInfo.checksum != null
                        && FileChecksum.verify(downloadInfo.file,
                        downloadInfo.checksum)) {
                    downloadInfo.markIdle();
                    publishProgress(-100);
                    return;
                }
                // 获取Http访问的Client
                client = ScreenLockHelper.createHttpClient();
                // Starts the progress poll on the handler thread.
                publishProgress(-3);
                while (true) {
                    // 判断下载状态及文件是否存在
                    if (downloadInfo.isReady() && downloadInfo.file.exists()) {
                        // 判断文件的正确性
                        if (downloadInfo.checksum != null) {
                            boolean result = FileChecksum.verify(
                                    downloadInfo.file,
                                    downloadInfo.checksum);
                            if (result) {
                                // 下载成功
                                publishProgress(-100);
                                break;
                            } else {
                                // 删除文件
                                downloadInfo.file.delete();
                                // 下载失败
                                publishProgress(-1);
                                break;
                            }
                        } else {
                            // 下载成功
                            publishProgress(-100);
                            break;
                        }
                    } else if (downloadInfo.isRetryExhausted()) {
                        // 重试次数用完，下载失败
                        publishProgress(-1);
                        break;
                    } else if (downloadInfo.isErrorExhausted()) {
                        // 错误次数用完，下载失败
                        publishProgress(-1);
                        break;
                    } else {
                        HttpGet request = null;
                        try {
                            // When state is 2 the request targets tempName, which handleRedirect
                            // sets to the resolved redirect URI; otherwise createRequest builds
                            // the request from downloadInfo.
                            if (downloadInfo.state == 2) {
                                // 重试处理
                                request = requestFactory.buildRequest(
                                        context, downloadInfo,
                                        downloadInfo.tempName);
                            } else {
                                // 获取请求
                                request = requestFactory.createRequest(
                                        context, downloadInfo);
                            }
                        } catch (Exception e) {
                            // Any exception while building a request ends the download as failed.
                            publishProgress(-1);
                            break;
                        }
                        // A null request ends the loop; it still counts as success when the state
                        // is ready and the file exists and passes any checksum.
                        if (request == null) {
                            // 无法创建请求，结束下载
                            if (downloadInfo.isReady()) {
                                // 判断文件是否存在
                                if (downloadInfo.file.exists()) {
                                    // 判断文件的正确性
                                    if (downloadInfo.checksum != null) {
                                        boolean result = FileChecksum
                                                .verify(
                                                        downloadInfo.file,
                                                        downloadInfo.checksum);
                                        if (result) {
                                            // 下载成功
                                            publishProgress(-100);
                                            break;
                                        } else {
                                            // 删除文件
                                            downloadInfo.file.delete();
                                            // 下载失败
                                            publishProgress(-1);
                                            break;
                                        }
                                    } else {
                                        // 下载成功
                                        publishProgress(-100);
                                        break;
                                    }
                                } else {
                                    // 下载失败
                                    publishProgress(-1);
                                    break;
                                }
                            } else {
                                // 下载失败
                                publishProgress(-1);
                                break;
                            }
                        }
                        // fetch returns null after it has handled a 416, and the loop then
                        // re-evaluates the state on its next pass.
                        try {
                            // 发送请求
                            HttpResponse response = fetch(client, request);
                            // 请求处理
                            if (response != null) {
                                saveResponse(response);
                            }
                        } catch (DownloadException e) {
                            // Fatal codes end the download; code 3 calls markRetry and code 4
                            // calls markError before the next pass.
                            Log.e("FileDownloader", "download error", e);
                            if (e.isFatal()) {
                                publishProgress(-1);
                                break;
                            } else {
                                if (e.getCode() == 3) {
                                    // 重试处理
                                    downloadInfo.markRetry();
                                } else if (e.getCode() == 4) {
                                    // 记录错误
                                    downloadInfo.markError();
                                }
                            }
                        } catch (Exception e) {
                            // Any other exception, such as a NumberFormatException from a
                            // non-numeric Content-Length, ends the download as failed.
                            Log.e("FileDownloader", "download error", e);
                            publishProgress(-1);
                            break;
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // 关闭文件
                if (downloadInfo.output != null) {
                    try {
                        downloadInfo.closeOutput();
                    } catch (IOException e) {
                        Log.e("FileDownloader", "close stream error", e);
                    }
                }
            }
        }
    }

    /**
     * Returns the response for 200 or 206 so it can be saved, and returns null once a 416 has been
     * settled here. Any other non-success status, 301 and 302 included, ends in a
     * DownloadException.
     */
    private HttpResponse fetch(HttpClient client, HttpGet request) throws DownloadException {
        HttpResponse response = executeRequest(client, request);
        int statusCode = response.getStatusLine().getStatusCode();
        if (!isSuccessful(response)) {
            // handleRedirect stores the resolved Location in tempName and then throws code 4,
            // which the loop records with markError.
            if (HttpStatus.SC_MOVED_PERMANENTLY == statusCode
                    || HttpStatus.SC_MOVED_TEMPORARILY == statusCode) {
                handleRedirect(client, response);
                response = null;
            } else if (HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE == statusCode) {
                // 如果Checksum存在,并且效验成功，则认为下载成功
                if (downloadInfo.checksum != null
                        && FileChecksum
                                .verify(downloadInfo.file, downloadInfo.checksum)) {
                    downloadInfo.markIdle();
                } else {
                    // 不进行效验或者效验失败，则删除磁盘文件，然后重试下载
                    downloadInfo.file.delete();
                }
                response = null;
            } else {
                Log.e("FileDownloader", "response statuc code:" + statusCode);

                // Any other status, such as 404 or 500, becomes the retryable code 3.
                throw new DownloadException(3);
            }
        }
        return response;
    }

    /**
     * Protocol errors map to code 2 and I/O failures to the retryable code 3; neither is fatal.
     */
    private HttpResponse executeRequest(HttpClient client, HttpGet request) throws DownloadException {
        try {
            return client.execute(request);
        } catch (ClientProtocolException e) {
            throw new DownloadException(2);
        } catch (IOException e) {
            Log.e("FileDownloader", "connecting to " + request.getURI()
                    + " failed! ", e);
            throw new DownloadException(3);
        }
    }

    /**
     * Only 200 and 206 count; a null response is never successful.
     */
    private boolean isSuccessful(HttpResponse response) {
        if (response != null) {
            int statusCode = response.getStatusLine().getStatusCode();
            return HttpStatus.SC_OK == statusCode
                    || HttpStatus.SC_PARTIAL_CONTENT == statusCode;
        }
        return false;
    }

    /**
     * Resolves the Location header against the factory's url, so a relative Location keeps the
     * base URL's scheme and host, and keeps the result in tempName for the next request. It always
     * ends by throwing: code 3 when Location is missing, code 4 in every other case.
     */
    private void handleRedirect(HttpClient client, HttpResponse response) throws DownloadException {
        Header headerLocation = response.getFirstHeader("Location");
        if (headerLocation == null) {
            throw new DownloadException(3);
        }
        try {
            URI baseUri = new URI(requestFactory.getUrl());
            URI redirectUri = baseUri.resolve(new URI(headerLocation.getValue()));
            this.downloadInfo.tempName=redirectUri.toString();
        } catch (URISyntaxException e) {
            Log.e("FileDownloader", "Couldn't resolve redirect URI " + headerLocation.getValue()+" for "+ requestFactory.getUrl());
            throw new DownloadException(4);
        }
        throw new DownloadException(4);
    }

    private void saveResponse(HttpResponse response) throws DownloadException {
        readHeaders(response);
        writeBody(response);
    }

    /**
     * Copies response headers into downloadInfo.headers. Content-Type is only taken from the first
     * response that has one, and Content-Length is read only when there is no Transfer-Encoding
     * header. A response with neither a known length nor chunked encoding fails with fatal code 6.
     */
    private void readHeaders(HttpResponse response) throws DownloadException {
        Header disposition = response.getFirstHeader("Content-Disposition");
        if (disposition != null) {
            downloadInfo.headers.disposition = disposition.getValue();
        }
        Header location = response.getFirstHeader("Content-Location");
        if (location != null) {
            downloadInfo.headers.location = location.getValue();
        }
        if (downloadInfo.headers.contentType == null) {
            Header contentType = response.getFirstHeader("Content-Type");
            if (contentType != null) {
                downloadInfo.headers.contentType = parseMimeType(contentType
                        .getValue());
            }
        }
        Header eTag = response.getFirstHeader("ETag");
        if (eTag != null) {
            downloadInfo.headers.etag = eTag.getValue();
        }
        String transferEncoding = null;
        Header transferEncodingHeader = response
                .getFirstHeader("Transfer-Encoding");
        if (transferEncodingHeader != null) {
            transferEncoding = transferEncodingHeader.getValue();
        }
        if (transferEncoding == null) {
            readContentLength(response);
        }

        boolean noSizeInfo = downloadInfo.headers.contentLength == null
                && (transferEncoding == null || !transferEncoding
                        .equalsIgnoreCase("chunked"));
        if (noSizeInfo) {
            throw new DownloadException(6);
        }
    }

    /**
     * Trims, lower-cases and drops parameters, so "Text/HTML; charset=UTF-8" becomes "text/html";
     * a null input returns null through the caught NullPointerException.
     */
    private static String parseMimeType(String contentType) {
        try {
            String mimeType = contentType.trim().toLowerCase(Locale.ENGLISH);
            int semicolonIndex = mimeType.indexOf(';');
            if (semicolonIndex != -1) {
                mimeType = mimeType.substring(0, semicolonIndex);
            }
            return mimeType;
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Creates the file and its parent folders if needed, where failure is fatal code 1, and
     * streams the body in 4096-byte chunks through downloadInfo.writeChunk. The stream is closed
     * even when reading or writing fails, and then markIdle and verifyFile run. An error while
     * opening the body gives the retryable code 3.
     */
    private void writeBody(HttpResponse response) throws DownloadException {
        // 文件不存在时先创建
        if (!downloadInfo.file.exists()) {
            try {
                if (!downloadInfo.file.getParentFile().exists()) {
                    downloadInfo.file.getParentFile().mkdirs();
                }
                downloadInfo.file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                throw new DownloadException(1);
            }
        }
        InputStream entityStream = null;
        try {
            entityStream = response.getEntity().getContent();
        } catch (IOException e) {
            throw new DownloadException(3);
        }
        byte[] buffer = new byte[4096];
        int bytesRead;
        try {
            while ((bytesRead = readFromResponse(entityStream, buffer)) != -1) {
                writeChunk(buffer, bytesRead);
                onBytesWritten();
            }
        } finally {
            try {
                entityStream.close();
            } catch (IOException e) {
                Log.e("FileDownloader", "close stream error", e);
            }
        }
        downloadInfo.markIdle();
        onBytesWritten();

        verifyFile();
    }

    /**
     * Returns the byte count, or -1 at end of stream; read errors become the retryable code 3.
     */
    private int readFromResponse(InputStream entityStream, byte[] buffer) throws DownloadException {
        try {
            return entityStream.read(buffer);
        } catch (IOException e) {
            Log.e("FileDownloader", "read data error", e);
            throw new DownloadException(3);
        }
    }

    private void onBytesWritten() {
    }

    /**
     * Disk write errors are fatal code 5 and end the download.
     */
    private void writeChunk(byte[] data, int bytesRead) throws DownloadException {
        try {
            downloadInfo.writeChunk(data, 0, bytesRead);
        } catch (IOException e) {
            Log.e("FileDownloader", "save to file error", e);
            throw new DownloadException(5);
        }
    }

    /**
     * Runs after the whole body is written. When a Content-Length was seen the file size must
     * equal totalLength, so 9800 bytes against 10000 deletes the file and throws fatal code 7. A
     * given checksum must also verify, and a mismatch has the same result.
     */
    private void verifyFile() throws DownloadException {
        boolean lengthMismatched = !TextUtils.isEmpty(downloadInfo.headers.contentLength)
                && downloadInfo.file.length() != downloadInfo.totalLength;
        if (lengthMismatched) {
            Log.e("FileDownloader", "file mismatch! excepted size:" + downloadInfo.totalLength + ", actual size:" + downloadInfo.file.length());
            downloadInfo.file.delete();
            throw new DownloadException(7);
        }
        boolean result = true;
        if (downloadInfo.checksum != null) {
            result = FileChecksum.verify(downloadInfo.file, downloadInfo.checksum);
        }
        if (!result) {
            Log.e("FileDownloader", "file mismatch! check sum result:" + result);
            downloadInfo.file.delete();
            throw new DownloadException(7);
        }

    }

    /**
     * On 200 the body is the whole file, so any partial file is deleted and totalLength is the
     * header value. On 206 it is the remainder, so 3000 bytes already downloaded plus a
     * Content-Length of 7000 gives 10000. Other statuses store the header but leave totalLength
     * unchanged.
     */
    private void readContentLength(HttpResponse response) {
        Header contentLengthHeader = response.getFirstHeader("Content-Length");
        if (contentLengthHeader != null) {
            downloadInfo.headers.contentLength = contentLengthHeader.getValue();
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                downloadInfo.file.delete();
                downloadInfo.totalLength = Long
                        .parseLong(downloadInfo.headers.contentLength);
            } else if (statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                downloadInfo.totalLength = Long
                        .parseLong(downloadInfo.headers.contentLength)
                        + downloadInfo.downloaded;
            }
        }
    }

    /**
     * 报告下载进度
     *
     * @param resultCode
     *            结果代码
     */
    public boolean reportProgress(int resultCode) {
        // Sends the current file size and totalLength to listeners with the given code. A file
        // larger than totalLength is reported as complete, so 12000 bytes against 10000 gives
        // 10000 of 10000. A missing file or an unknown total gives 0 of 0. Returns true only when
        // the real size was reported, which PollRunnable uses to pick a 1000 ms rather than a 500
        // ms interval.
        boolean progressCorrected = false;
        if (downloadInfo.file != null && downloadInfo.file.exists()) {
            if (downloadInfo.totalLength != 0) {
                if (downloadInfo.file.length() > downloadInfo.totalLength) {
                    notifyListeners(downloadInfo.url,
                            downloadInfo.file.getAbsolutePath(),
                            downloadInfo.totalLength,
                            downloadInfo.totalLength,
                            resultCode);
                } else {
                    notifyListeners(downloadInfo.url,
                            downloadInfo.file.getAbsolutePath(),
                            downloadInfo.file.length(),
                            downloadInfo.totalLength,
                            resultCode);
                    progressCorrected=true;
                }
            } else {
                notifyListeners(downloadInfo.url,
                        downloadInfo.file.getAbsolutePath(), 0, 0, resultCode);
            }
        } else {
            notifyListeners(downloadInfo.url,
                    downloadInfo.file.getAbsolutePath(), 0, 0, resultCode);
        }
        return progressCorrected;
    }

    /**
     * Resets resultCode and builds new per-run state from params; a checksum is kept only when a
     * third parameter is present and not blank, and otherwise verification is skipped throughout.
     */
    protected Void runDownload(String... params) {
        resultCode = -2;
        requestFactory = new ResumeRequestFactory();
        downloadInfo = new DownloadTask();
        downloadInfo.url = params[0];
        downloadInfo.file = new File(params[1]);
        if (params.length > 2 && params[2] != null && params[2].trim().length() > 0) {
            downloadInfo.checksum = params[2];
        }

        downloadFile(params[0], params[1]);
        return null;
    }

}
