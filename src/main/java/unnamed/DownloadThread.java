/*
 * Background thread that downloads the file of one wallpaper from the activity's list into a
 * directory and reports to the activity through postMessage codes. run picks the directory and
 * delegates to download, which streams the body to disk in 1024-byte chunks. After each chunk it
 * adds to downloaded, posts code 1 and checks running. setRunning(false) stops the transfer and
 * posts code 3. Code 2, with the saved path and index, is posted only for a complete download that
 * was not stopped. Any exception thrown inside run posts code 4.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {

	private     int index;
	private     String saveDir;
	private     int fileSize;
	private     int downloaded;
	private     boolean running;

	final WallpaperViewDetailImageActivity activity;

	/**
	 * Sets the flag without posting any message and returns the value passed in.
	 */
	public static boolean setRunningFlag(DownloadThread thread, boolean flag) {
		thread.running = flag;
		return flag;
	}

	public DownloadThread(WallpaperViewDetailImageActivity activity, int position, String saveDir) {
		super();
		this.fileSize = 0;
		this.downloaded = 0;
		this.running = true;
		this.activity = activity;

		this.index = position;
		this.saveDir = saveDir;
	}

	public void setRunning(boolean running) {
		this.running = running;
		WallpaperViewDetailImageActivity.postMessage(activity, 3, null, -1);
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getDownloaded() {
		return downloaded;
	}

	@Override
	public void run() {
		try {
			// An empty saveDir falls back to WallpaperUtil.getOriginalDir(). If that is also null
			// or empty, nothing is downloaded and no message is posted.
			String saveDir = this.saveDir;
			if (TextUtils.isEmpty(saveDir)) {
				saveDir = WallpaperUtil.getOriginalDir();
			}
			if (saveDir != null && !"".equals(saveDir)) {
				download(((WallpaperInfo) activity.wallpapers.get(index)).getFileName(), saveDir);
			}
		} catch (Exception e) {
			// Failures from download reach this point, including the size and stream checks that
			// throw RuntimeException, and become code 4.
			WallpaperViewDetailImageActivity.postMessage(activity, 4, null, -1);
		}
	}

	private void download(String url, String saveDir) throws IOException {
		URL url1 = new URL(url);
		ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		URLConnection conn;
		if (networkInfo != null) {
			// On a mobile connection with a configured host and positive port, the request goes
			// through that proxy, used as an HTTP proxy for every URL protocol.
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String host = Proxy.getHost(activity);
				int port = Proxy.getPort(activity);
				if (TextUtils.isEmpty(host) || port <= 0) {
					conn = url1.openConnection();
				} else {
					InetSocketAddress addr = new InetSocketAddress(host, port);
					java.net.Proxy.Type type = java.net.Proxy.Type.HTTP;
					java.net.Proxy p = new java.net.Proxy(type, addr);
					conn = url1.openConnection(p);
				}
			} else {
				conn = url1.openConnection();
			}
		} else {
			conn = url1.openConnection();
		}
		conn.connect();
		InputStream inputStream = conn.getInputStream();
		// The expected size comes from the wallpaper's metadata length, not from the response, so
		// completion is judged against getLength().
		fileSize = ((WallpaperInfo) activity.wallpapers.get(index)).getLength();
		if (fileSize <= 0) {
			if (inputStream != null) {
				inputStream.close();
			}
			throw new RuntimeException("file size is wrong");
		}
		if (inputStream == null) {
			throw new RuntimeException("stream is null");
		}
		String filePath = saveDir + BitmapDecoder.nameFromUrl(url);
		FileOutputStream fileOutputStream = new FileOutputStream(filePath);
		byte [] buf = new byte[1024];
		downloaded = 0;
		int btyesRead;
		try {
			while (true) {
				btyesRead = inputStream.read(buf);
				if (btyesRead == -1) {
					break;
				}
				fileOutputStream.write(buf, 0, btyesRead);
				downloaded = downloaded + btyesRead;
				WallpaperViewDetailImageActivity.postMessage(activity, 1, null, -1);
				// Checked after each chunk is written, so a stop takes effect within one read.
				if (!running) {
					break;
				}
			}
		} catch (IOException e) {
			try {
				inputStream.close();
			} catch (IOException ignored) {
			}
			try {
				fileOutputStream.close();
			} catch (IOException ignored) {
			}
			new File(filePath).delete();
			throw e;
		}

		// A stopped download, or one whose byte count differs from the metadata length, posts
		// nothing here, and its file is deleted below.
		if (running && fileSize == downloaded) {
			WallpaperViewDetailImageActivity.postMessage(activity, 2, filePath, index);
		}

		try {
			inputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
			if (fileSize != downloaded) {
				new File(filePath).delete();
			}
		} catch (Exception ignored) {
		}
	}
}
