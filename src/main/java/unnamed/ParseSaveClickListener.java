package unnamed;

import android.view.View;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.core.MainActivity;

/**
 * Debug button "Parse&Save theme": unpacks the built-in theme into the lock directory, reads its
 * settings and records it as the current theme.
 */
public class ParseSaveClickListener implements View.OnClickListener {
    final MainActivity activity;

    public ParseSaveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean ok = ThemeInstaller.installFromStream(
                getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile),
                activity.getApplicationContext(), UpgradeConfig.defaultThemeId);
        Toast.makeText(activity, ok ? "Theme saved" : "Theme parse failed", Toast.LENGTH_SHORT).show();
    }
}
