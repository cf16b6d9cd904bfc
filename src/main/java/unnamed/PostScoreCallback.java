/*
 * Handles the server's reply to a theme rating posted by PostScoreClickListener, and reaches the
 * preview activity through that listener's owner. A missing reply is reported either as no network
 * or as a null result, and a reply's "code" field selects success, already rated, or failure.
 * Success and already rated alike switch the rate button to its completed, disabled state and
 * store the score both in the local themes provider and in the cached ThemeDataPool entry.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PostScoreCallback implements ResultCallback2{
    final PostScoreClickListener owner;
    final int score;
    PostScoreCallback(PostScoreClickListener owner, int score) {
        this.owner = owner;
        this.score = score;
    }

    @Override
    public void onResult(Object object, int state) {
        JSONObject json = (JSONObject)object;
        // Stays null when the reply has no readable "code" field, and such a reply then falls to
        // the failure branch.
        String retCode=null;
        // Network state is checked only when no reply arrived, so an offline failure gets its own message.
        if(json == null && !ScreenLockHelper.isNetworkAvailable(owner.owner.activity)){
            Log.e("postscore", "not network connection");
            Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.no_network_error_message), Toast.LENGTH_SHORT).show();
        }else if(json == null){
            Log.e("postscore", "json is null, not found");
            Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.post_failed_null), Toast.LENGTH_SHORT).show();
        }else{
            try {
                DebugLog.error("postscore", "code = "+json.getString("code"));
                retCode = json.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if("0".equals(retCode)){
                LocalPreviewActivity.getRightButton(owner.owner.activity).setText(R.string.theme_evaluation_complete);
                LocalPreviewActivity.getRightButton(owner.owner.activity).setEnabled(false);
                // The provider update matches rows whose code equals the current theme code; the
                // pool entry is patched only when the pool still holds that theme.
                ContentValues cv=new ContentValues();
                cv.put("userRank" , score);
                owner.owner.activity.getContentResolver().update(LocalThemesColumns.CONTENT_URI, cv, "code=?", new String[]{LocalPreviewActivity.getThemeCode(owner.owner.activity)});
                JSONObject json1 = ThemeDataPool.getItem(LocalPreviewActivity.getThemeCode(owner.owner.activity));
                if(json1 != null) {
                    try {
                        json1.put("userRank", score);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.post_success), Toast.LENGTH_SHORT).show();
            } else if("-2".equals(retCode)) {
                LocalPreviewActivity.getRightButton(owner.owner.activity).setText(R.string.theme_evaluation_complete);
                LocalPreviewActivity.getRightButton(owner.owner.activity).setEnabled(false);
                ContentValues cv=new ContentValues();
                cv.put("userRank" , score);
                owner.owner.activity.getContentResolver()
                        .update(LocalThemesColumns.CONTENT_URI,
                                cv,
                                "code=?",
                                new String[]{LocalPreviewActivity.getThemeCode(owner.owner.activity)});
                JSONObject json1 = ThemeDataPool.getItem(LocalPreviewActivity.getThemeCode(owner.owner.activity));
                if(json1 != null) {
                    try {
                        json1.put("userRank", score);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.post_already), Toast.LENGTH_SHORT).show();
            } else{
                Log.e("postscore", "retCode = "+retCode);
                Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.post_failed), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
