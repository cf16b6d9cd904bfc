/*
 * Deletes a theme's numbered lock-screen preview images and moves a ProgressDialog2 forward after
 * each file. updateDialog must run first, because it supplies the dialog and the start and width
 * of this step's slice of the bar.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;

import java.io.File;

import org.json.JSONObject;

class PreviewDeleteAction implements ThemeItemView {
	
    private int progressStart;
    private int progressRange;
    
    private ProgressDialog2 progressListener;
	final ThemeOperationSet owner;

    PreviewDeleteAction(final ThemeOperationSet owner) {
        this.owner = owner;
        this.progressStart = 0;
        this.progressRange = 100;
    }

	@Override
	public String getText() {
		String name = ((JSONObject)owner.data).optString("name");
		return owner.context.getString(R.string.dialog_detail_head_delete)+name;
	}

	@Override
	public void updateDialog(final ProgressDialog2 listener, int progress, int range) {
		this.progressListener = listener;
		this.progressStart = progress;
		this.progressRange = range;
	}

	@Override
	public boolean matches(Object data) {
		boolean result = true;

		JSONObject theme = (JSONObject)data;
		int previewCount = theme.optInt("preview_count");
		String themeCode = theme.optString("code");
		for (int i = 1; i <= previewCount; i++) {
			File file = LockerFiles.getDownloadFile(LockerFiles.getLockPreviewName(themeCode, i));
			file.delete();
			// Each file adds progressRange/previewCount using integer division: start 20, range 50
			// and three previews give 36, 52 and 68. A count of zero skips the loop.
			progressListener.setProgress((progressStart) + (progressRange/previewCount) * i);
		}

		return result;
	}
}
