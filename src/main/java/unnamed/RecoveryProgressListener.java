/*
 * Completion handler for a recovery run. It passes the result code on to the listener and logs the
 * recovery. For any code other than 1 it shows the install-error toast, and unlike the install
 * handler it does not request another reinstall.
 */
package unnamed;

class RecoveryProgressListener extends DismissHandler {

    RecoveryProgressListener(ThemeInstallAction owner, ProgressDialogManager helper, InstallResultListener listener) {
        super(helper);
        this.owner = owner;
        this.listener = listener;
    }

    final ThemeInstallAction owner;
    final InstallResultListener listener;

    @Override
    public void onMessageCode(int msgCode) {
        if (listener != null) {
            listener.onResult(msgCode);
        }

        DebugLog.debug("StrategyInstallAction", "Recovery");

        if (msgCode != 1) {
            ToastHelper.showInstallError();
        }
    }
}
