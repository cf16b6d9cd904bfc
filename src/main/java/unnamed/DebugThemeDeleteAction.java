/*
 * Deletes a theme's package file and its stored record as one step of a ThemeOperationSet; getText
 * labels the step with the owner's theme name, and progress updates are ignored.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;

import java.io.File;

import org.json.JSONObject;

class DebugThemeDeleteAction implements ThemeItemView {
	final ThemeOperationSet owner;
	
	DebugThemeDeleteAction(final ThemeOperationSet owner){
		this.owner = owner;
	}
	@Override
	public String getText() {
		String name = ((JSONObject)owner.data).optString("name");
		return owner.context.getString(R.string.dialog_detail_head_delete)+name;
	}

	@Override
	public void updateDialog(ProgressDialog2 dialog, int progress, int range) {
	}

	@Override
	public boolean matches(Object data) {
		String code = ((JSONObject)data).optString("code");
		boolean isDebugTheme = ((JSONObject)owner.data).optInt("debug") == 1;
		// The debug flag comes from the owner's data, not from the argument. Debug themes are
		// found by name in the debug folder, and others by code. The result of the delete is not
		// checked, and the step always returns true.
		File file = isDebugTheme?LockerFiles.getDebugRtzFile(((JSONObject)data).optString("name")):LockerFiles.getRtzFile(code);
		file.delete();
		ThemeStore.deleteTheme(code);
		return true;
	}
}
