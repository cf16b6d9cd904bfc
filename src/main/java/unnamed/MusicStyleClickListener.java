package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * The music style row of the advanced settings: opens the style dialog.
 */
public class MusicStyleClickListener implements View.OnClickListener {
    final AdvancedSetting activity;

    public MusicStyleClickListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdvancedSetting.showMusicStyleDialogFor(activity);
    }
}
