/*
 * Install step that, while holding the owner's shared lock, records the theme named by the passed
 * data's code as installed and then deletes that theme's stored files.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;

import org.json.JSONObject;

class ApplyAction implements ThemeItemView {

    final ThemeActionSet owner;

    ApplyAction(ThemeActionSet owner) {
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
            boolean result = true;
            final String code = ((JSONObject) data).optString("code");
            // markThemeInstalled in ThemeInstaller returns true, so the delete runs, and the files
            // are removed only after the install record has been written.
            if (ThemeInstaller.markThemeInstalled(owner.context, code)) {
                ThemeStore.deleteThemeFiles(code);
            } else {
                result = false;
            }
            return result;
        }
    }

}
