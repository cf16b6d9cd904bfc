package unnamed;

/**
 * Told how an UpdateManager check ended.
 */
public interface UpdateListener {

	/** No network connection. */
	int RESULT_NO_NETWORK = 0;
	/** The automatic check ran less than the check interval ago. */
	int RESULT_TOO_SOON = 1;
	/** An update is already downloading. */
	int RESULT_DOWNLOADING = 2;
	/** No newer version, or the check failed. */
	int RESULT_NO_UPDATE = 3;
	/** A newer version was found and its dialog is shown. */
	int RESULT_DIALOG_SHOWN = 4;

	void onUpdateResult(int result);
}
