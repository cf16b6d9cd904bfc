/*
 * Completion callback for the update task. onResult deletes the theme's temporary and cached
 * files, counts its preview images and saves the update, recording whether the save succeeded;
 * onFinished then shows a success or failure toast for the theme name.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;

class ThemeUpdateCompletion implements TaskCallback {

    final ThemeUpdateCallback callback;
    public boolean updated;

    ThemeUpdateCompletion(ThemeUpdateCallback callback) {
        this.callback = callback;
        updated = false;
    }

    @Override
    public void onResult(Object result) {
        ThemeStore.deleteTempFiles(this.callback.themeCode);
        ThemeStore.deleteCachedFiles(this.callback.themeCode);
        int fileCount = ImageFileUtils.countPreviews(this.callback.themeCode);
        updated = this.callback.saveUpdate(fileCount);
    }

    @Override
    public void onFinished() {
        if (updated) {
            Toast.makeText(this.callback.context, this.callback.themeName
                            + this.callback.context.getString(R.string.toast_update_success),
                    Toast.LENGTH_SHORT).show();

            // After a successful update, conflicts are checked only when ThemeApplier.canApply is
            // set.
            if (ThemeApplier.canApply) {
                ThemeApplier.checkConflicts(this.callback.context);
            }
        } else {
            Toast.makeText(this.callback.context, this.callback.themeName
                            + this.callback.context.getString(R.string.toast_update_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
