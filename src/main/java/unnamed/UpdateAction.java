/*
 * Step that, while holding the owner's shared lock, rebuilds the themes-table row for the code in
 * the passed data. It restores the theme record, passes it through applyActionResult with 4, and
 * returns false if that yields null. Otherwise it removes temporary and cached files, recounts
 * previews, saves preview files and updates the row by code.
 */
package unnamed;

import android.content.ContentValues;

import com.qihoo360.launcher.screenlock.R;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateAction implements ThemeItemView {
    
    final ThemeActionSet owner;
    
    UpdateAction(ThemeActionSet owner) {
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
            final String code = ((JSONObject) data).optString("code");
            JSONObject decoded = (JSONObject) ThemeStore.restoreTheme(code);
            decoded = ThemeDataTool.applyActionResult(4, decoded);
            if (decoded == null) {
                return false;
            }
            ThemeStore.deleteTempFiles(code);
            ThemeStore.deleteCachedFiles(code);
            int previewCount = ImageFileUtils.countPreviews(code);
            // A JSON failure here is only printed; the row is still updated, possibly without
            // preview_count.
            try {
                decoded.put("preview_count", previewCount);
                PreviewUtils.savePreviewFiles(decoded, code, previewCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ContentValues values = (ContentValues) LocalThemeConverter.getInstance()
                    .convert(decoded);
            owner.context.getContentResolver().update(LocalThemesColumns.CONTENT_URI, values, "code=?",
                    new String[] {code});
            return true;
        }
    }
}
