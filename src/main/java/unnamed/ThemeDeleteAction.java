package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import org.json.JSONObject;

class ThemeDeleteAction implements ThemeItemView{
	final ThemeOperationSet owner;
	ThemeDeleteAction(final ThemeOperationSet owner){
		this.owner = owner;
	}
	
	@Override
	public String getText() {
		String name = ((JSONObject)owner.data).optString("name");
		return owner.context.getString(R.string.dialog_detail_head_delete)+name;
	}

	@Override
	public void updateDialog(ProgressDialog2 progressListener, int progress, int i) {
		
	}

	/**
	 * remove theme data in different places and refresh ui value
	 */
	@Override
	public boolean matches(Object data) {
        final Context context = RRLSApplication.getAppContext();
        final JSONObject theme = ((JSONObject)data);
        final String code = theme.optString("code");
        ParameterStore.deleteTheme(code);
        ThemeDataTool.applyActionResult(2, theme);
        //delete theme from database
        ContentResolver cr = context.getContentResolver();
        cr.delete(LocalThemesColumns.CONTENT_URI, "code=?", new String[]{code});
        Cursor cursor = cr.query(LocalThemesColumns.CONTENT_URI, new String[]{"code","theme_installed"}, "theme_installed=?", new String[]{1+""}, null);
        // When no installed row remains after the delete, or the query gave no cursor, the bundled
        // default theme is installed and, once that succeeds, marked installed so that one theme stays active.
        if ((cursor == null || cursor.getCount() == 0)
				&& ThemeInstaller.installFromStream(getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile),owner.context, UpgradeConfig.defaultThemeId)){
			ContentValues values = new ContentValues();
			values.put("theme_installed", 1);
			cr.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[]{UpgradeConfig.defaultThemeId});
			ThemeDataTool.applyActionResult(3, ThemeDataPool.getItem(UpgradeConfig.defaultThemeId));
		}
        //drop the theme from the local theme list
        ThemeDataCursor localthemesData = ThemeDataIteratorFactory.get("local_theme_data");
		if(localthemesData != null){
			localthemesData.removeItem(code);
		}
		// The cursor may be null here. It is closed only after the list update.
		if (cursor != null) {
			cursor.close();
		}
		if (ThemeApplier.conflict) {			
			ThemeApplier.checkConflicts(owner.context);
			// Random switching is cancelled only when the conflict check leaves canApply set and a
			// switch mode other than 0 is active.
			if (ThemeApplier.canApply && ScreenLockHelper.getRandomSwitchMode(owner.context) != 0) {
				ScreenLockHelper.cancelRandomSwitch(owner.context);
			}
		}
	
		// Sent last, so receivers see the row gone and the default theme already installed.
		final Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
		owner.context.sendBroadcast(intent);
		return true;		
	}
}
