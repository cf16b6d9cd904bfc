/*
 * Completion handler for a normal install run. It forwards the result code to the caller's
 * listener. For any code other than 1, it also shows the install-error toast and calls
 * requestThemeUpdate, which flags the theme for reinstall and passes finishListener on as the
 * pending listener.
 */
package unnamed;

class InstallProgressListener extends DismissHandler {
    InstallProgressListener(ThemeInstallAction owner, ProgressDialogManager helper, InstallResultListener l, InstallResultListener resultListener) {
        super(helper);
        this.owner = owner;
        this.listener = l;
        this.finishListener = resultListener;
    }

    final ThemeInstallAction owner;
    final InstallResultListener listener;
    final InstallResultListener finishListener;

    @Override
    public void onMessageCode(int msgCode) {
        if (listener != null) {
            listener.onResult(msgCode);
        }

        if (msgCode == 1) {
            return;
        }

        ToastHelper.showInstallError();
        owner.requestThemeUpdate(owner.themeData, finishListener);
    }
}
