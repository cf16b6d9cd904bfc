/*
 * Runs the startup preparation. reload posts ACTION_START and ACTION_START_PROLAUNCHER to a
 * PrepareHandler, which show the wait dialog and start UpdateManager, then runs PrepareTask on a
 * new thread. That task imports themes and finally posts ACTION_ALERT_PHONE, which hides the wait
 * dialog and may offer to move the app. LOCK serializes concurrent PrepareTask runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

public class PrepareController {
	private boolean forceUpdate = false;;
	private boolean firstRun = true;
	Context context;
	Dialog waitDialog, alertDialog = null;
	/**
	 * PrepareTask holds this for its whole run, so a run started from onActivityResult waits for
	 * one started by reload.
	 */
	public static Object LOCK = new Object();

	public PrepareController(Context context) {
		this.context = context;
		this.waitDialog = createDialog(DialogType3.WAIT_DIALOG);
	}

    /**
     * Created while the controller is constructed, so it binds to that thread's Looper;
     * postMessage calls from PrepareTask's worker thread are handled back on that thread.
     */
    private Handler handler = new PrepareHandler(this);

	public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) { // above 2.3
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else { // below 2.3
            // Before API 9 the details activity is addressed by class name; API 8 reads the
            // package from the pkg extra, lower levels from the other key.
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
	}

	public void reload(boolean bAll) {
		AppSettings app = AppSettings.getInstance();
		// forceUpdate is refreshed even when bAll is false, and later tells PrepareTask whether to
		// ensure the directories.
		forceUpdate = app.checkFirstRun();

		if (!bAll) return;
		app.setVersionName(RRLSApplication.getVersionName());

		// The handler processes these in order: the wait dialog shows, UpdateManager starts, and
		// the worker thread runs the local import meanwhile.
		postMessage(ACTION_START);

        postMessage(ACTION_START_PROLAUNCHER);

		// 本地信息更新
		new Thread(new PrepareTask(this, forceUpdate)).start();
	}

	public void clearFirstRun() {
		if (firstRun) {
			firstRun = false;
		}
	}

	public void hideWaitDialog() {
		dismissWaitDialog();
	}

	public void resetDialog() {
		alertDialog = null;
		UpdateManager.releaseInstance();
	}

	/**
	 * UpdateManager gets the context first only when one exists; start then runs with a listener
	 * that only logs states.
	 */
	final void startPrepare() {
		if (context != null) {
			UpdateManager.getInstance(context);
		}
		UpdateManager.start(new PrepareStateListener(this), true, false, false);
	}

	final void refreshLocalData() {
		ThemeDebugScanner.syncDebugThemes(context);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 repeats the wait dialog and the local preparation without restarting
		// UpdateManager.
		case 1:
			postMessage(ACTION_START);
			new Thread(new PrepareTask(this, forceUpdate)).start();
			break;
		}
	}

	/**
	 * Only WAIT_DIALOG is handled, so NEED_LOGIN_DIALOG returns null.
	 */
	private Dialog createDialog(DialogType3 ids) {
		Dialog dialog = null;
		switch (ids) {
		case WAIT_DIALOG:
			WaitDialogView waitDlg = (WaitDialogView) DialogFactory2.create(
					DialogType5.WAIT_DIALOG, this.context);
			dialog = waitDlg.setTitleText(this.context.getString(R.string.dialog_title_alarm))
					.setMessageText(this.context.getString(R.string.wait_log_dialog_text));
			break;
		}

		return dialog;
	}

	/**
	 * PrepareHandler handles these as cases 0, 4 and 5.
	 */
	final static int ACTION_START = 0,
			ACTION_START_PROLAUNCHER = 4,
			ACTION_ALERT_PHONE = 5;

	/**
	 * Messages are dropped when context is null.
	 */
	public void postMessage(int nWhat) {
		if (context != null) {
			handler.sendEmptyMessage(nWhat);
		}
	}

    /**
     * Exceptions from dismissing or cancelling are printed and swallowed.
     */
    public void dismissWaitDialog() {
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            UpdateManager.cancelDialogs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
