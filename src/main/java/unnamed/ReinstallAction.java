/*
 * Step that, while holding the owner's shared lock, applies the extracted theme resources for the
 * owner's theme code.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;

import org.json.JSONObject;

class ReinstallAction implements ThemeItemView {
    
    final ThemeActionSet owner;
    
    ReinstallAction(ThemeActionSet owner) {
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
            // Any exception from applying resources is printed and turned into a false result, so
            // the failed step is reported through the return value instead of propagating.
            try {
                ThemeInstaller.initThemeResources(owner.context,
                        ((JSONObject) owner.data).optString("code"));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }
}
