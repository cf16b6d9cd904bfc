/*
 * OK-button handler of the rating dialog. It reads the bar's progress as the score. A score of
 * zero shows a hint toast and posts nothing; any other value is posted for the current theme code
 * through ScreenLockApi, with a PostScoreCallback that carries the score. The dialog is dismissed
 * in both cases.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.RatingBar;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

class PostScoreClickListener implements DialogInterface.OnClickListener {
    final RatingBar ratingBar;
    final RateThemeClickListener owner;

    PostScoreClickListener(RateThemeClickListener owner, RatingBar ratingBar) {
        this.owner = owner;
        this.ratingBar = ratingBar;
    }

    public void onClick(DialogInterface dialog, int which) {
        int score = ratingBar.getProgress();
        DebugLog.error("ratebar", "score = "+score);
        if(score == 0){
            Toast.makeText(owner.activity, owner.activity.getString(R.string.post_zero), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }else{
            ResultCallback2 cb = new PostScoreCallback(this, score);
            ScreenLockApi.postAppInfo(UpgradeConfig.appContext, LocalPreviewActivity.getThemeCode(owner.activity), score, cb);
            dialog.dismiss();
        }
    }
}
