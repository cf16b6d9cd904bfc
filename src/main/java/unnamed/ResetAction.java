/*
 * Step that, under the owner's shared lock, runs cleanupWallpaper: screen lock forced on,
 * wallpaper types reset, the custom wallpaper file deleted and the installing flag cleared. It
 * always reports success.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;

import org.json.JSONObject;

class ResetAction implements ThemeItemView {

    final ThemeActionSet owner;

    ResetAction(ThemeActionSet owner) {
        this.owner = owner;
    }

    @Override
    public String getText() {
        String name = ((JSONObject) owner.data).optString("name");
        return owner.context.getString(R.string.dialog_detail_head_install) + name;
    }

    @Override
    public void updateDialog(ProgressDialog2 dialog, int currentProgress, int totalWorkload) {
    }

    @Override
    public boolean matches(Object data) {
        synchronized (owner.lock) {
        ThemeInstaller.cleanupWallpaper();
        return true;
        }
    }

}
