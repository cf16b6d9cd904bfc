/*
 * First step of each sequence: it fetches the theme item for the owner's code and stores it as the
 * owner's lock, which the later steps synchronize on. When the item is found it dismisses the lock
 * screen and flags the theme as needing reinstall; when it is missing it returns false.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;

import org.json.JSONObject;

class PrepareAction implements ThemeItemView {

    final ThemeActionSet owner;

    PrepareAction(ThemeActionSet owner) {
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
        String code = ((JSONObject) owner.data).optString("code");
        Object lock = owner.lock = ThemeDataTool.getThemeItem(code);

        if (owner.lock == null) {
            return false;
        } else {
            synchronized (lock) {
                ThemeInstaller.dismissLockScreen();
                owner.markNeedReinstall(code);
                return true;
            }
        }
    }
}
