/*
 * Screen with two follow buttons and an official blog row that all share one
 * FollowWeiboShareListener, plus a label showing the app's version name. getSharedImagePath and
 * copyFile are public helpers: the first prepares a shared.jpg path under the external capture
 * folder, and the second copies a file byte for byte.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.CommonUtils;
import unnamed.DebugLog;
import unnamed.FollowWeiboCloseListener;
import unnamed.FollowWeiboShareListener;
import unnamed.PageType;
import unnamed.StreamUtils;

/**
 * 关注微博 Activity
 * 
 */
public class FollowWeiboActivity extends Activity {
	private ApplicationBar appBar = null;
	private Button smsFollowButton; // 点击通过短信关注微博
	private Button otherFollowButton; // 点击通过其他方式关注微博
	private RelativeLayout officialBlogLayout; // 官方博客布局
	/**
	 * Created when the activity is constructed; the three clickable views share this one instance,
	 * so it must tell them apart itself.
	 */
	private View.OnClickListener clickListener = new FollowWeiboShareListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_follow_layout);
		smsFollowButton = (Button) findViewById(R.id.follow_btn_bySmS);
		otherFollowButton = (Button) findViewById(R.id.follow_btn_byOther);
		officialBlogLayout = (RelativeLayout) findViewById(R.id.follow_offial_blog);

		smsFollowButton.setOnClickListener(clickListener);
		otherFollowButton.setOnClickListener(clickListener);
		officialBlogLayout.setOnClickListener(clickListener);
		TextView version = (TextView) findViewById(R.id.follow_version_string);
		// getVersionName returns null if the package lookup fails.
		version.setText(getVersionName());

		appBar = (ApplicationBar) this.findViewById(R.id.appliationbar_main);
		appBar.configureMode(PageType.SETTING, this
				.getString(R.string.follow_weibo));
		appBar.setReturnListener(new FollowWeiboCloseListener(this));

		DebugLog.debug("FollowWeibo", "onCreate");
	}

	public String getVersionName() {
		// Stays null when the package cannot be found, because the exception is swallowed.
		String version = null;
		try {
			String pkgName = this.getComponentName().getPackageName();
			version = this.getPackageManager().getPackageInfo(pkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public String getSharedImagePath() {
		String path = "";
		// Without mounted external storage, a toast is shown and the empty string is returned, so
		// callers must check for "".
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory()
					+ "/360Locker/capture/";
			File file = new File(path);
			if (!file.exists()) {
				// mkdirs also creates any missing parent folders in the path.
				file.mkdirs();
			}
			// The folder is created first, then the file name is appended; the file itself is not
			// created here.
			path = path + "shared.jpg";
		} else {
			CommonUtils.showToastQuick("请装载sd卡", false);
		}

		return path;
	}

	public boolean copyFile(String oldPath, String newPath) {
		InputStream inputStream = null;
		OutputStream fileOutputStream = null;
		try {
			int byteRead = 0;
			// Opening either stream can throw; any failure falls through to return false.
			inputStream = new FileInputStream(oldPath);
			fileOutputStream = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read reports the end of the stream.
			while ((byteRead = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, byteRead);
			}
			inputStream.close();
			fileOutputStream.close();
			// true is returned only after both streams closed without error; a failure partway
			// through can leave a partial file at newPath.
			return true;
		} catch (Exception e) {
		} finally {
			// Closes quietly again, which covers the exception path where the explicit close calls
			// above were skipped.
			StreamUtils.closeQuietly(inputStream);
			StreamUtils.closeQuietly(fileOutputStream);
		}
		return false;
	}

	@Override
	protected void onPause() {
		DebugLog.debug("FollowWeibo", "onPause");
		super.onPause();
	}
}
