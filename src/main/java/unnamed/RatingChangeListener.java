/*
 * Updates the rating dialog's caption as the bar moves, picking one of six caption texts by
 * whole-number score.
 */
package unnamed;

import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RateThemeClickListener owner;
    final TextView messageView;

    RatingChangeListener(RateThemeClickListener owner, TextView messageView) {
        this.owner = owner;
        this.messageView = messageView;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates, so a rating of 3.5 shows the text for 3. Scores outside 0 to 5 fall
        // to default and leave the caption as it was.
        int score = (int)rating;
        DebugLog.error("ratebar", "score = "+score);
        DebugLog.error("ratebar", "rating = "+rating);
        switch (score) {
            case 0:
                messageView.setText(R.string.score_zero);
                break;
            case 1:
                messageView.setText(R.string.score_one);
                break;
            case 2:
                messageView.setText(R.string.score_two);
                break;
            case 3:
                messageView.setText(R.string.score_three);
                break;
            case 4:
                messageView.setText(R.string.score_four);
                break;
            case 5:
                messageView.setText(R.string.score_five);
                break;

            default:
                break;
        }
    }
}
