/*
 * Install step that copies a theme's packaged resources into the lock directory while holding the
 * owner's shared lock. The built-in default theme is read from a bundled resource. Any other theme
 * comes from its package file on storage, after which its wallpapers are counted. matches returns
 * false when that file is absent or cannot be opened.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

class InstallAction implements ThemeItemView {

    final ThemeActionSet owner;

    InstallAction(ThemeActionSet owner) {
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
        final String code = ((JSONObject) owner.data).optString("code");
        // The default theme needs no file on storage and skips installThemeFiles here.
        if (UpgradeConfig.defaultThemeId.equals(code)) {
            ThemeInstaller.copyThemeResources(
                    owner.context.getClass().getResourceAsStream(
                            UpgradeConfig.defaultThemeFile),
                    owner.context);
        } else {
            File rtzFile;
            // A debug value of 1 picks the debug package file, looked up by the name in the passed
            // data rather than by the code.
            if (((JSONObject) owner.data).optInt("debug") == 1) {
                rtzFile = LockerFiles.getDebugRtzFile(
                        ((JSONObject)data).optString("name"));
            } else {
                rtzFile = LockerFiles.getRtzFile(code);
            }
            if (rtzFile.exists()) {
                try {
                    ThemeInstaller.copyThemeResources(new FileInputStream(rtzFile),
                            owner.context);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                ThemeInstaller.installThemeFiles(owner.context, code);
            } else {
                result = false;
            }
        }
        return result;
        }
    }

}
