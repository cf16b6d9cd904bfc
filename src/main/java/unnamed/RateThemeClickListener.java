/*
 * Click handler of the preview screen's rate button. It checks for the rtz file of the current
 * theme code: without it a notice dialog with a single OK button is shown, and with it a rating
 * dialog is built from the score layout. In that dialog, moving the bar updates a caption through
 * RatingChangeListener, Cancel dismisses, and OK hands the bar to PostScoreClickListener, which
 * posts the score.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

import java.io.File;

public class RateThemeClickListener implements View.OnClickListener {

    final LocalPreviewActivity activity;

    public RateThemeClickListener(LocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        File updateFile = LockerFiles.getRtzFile(LocalPreviewActivity.getThemeCode(activity));
        // When the file is missing, no rating dialog is built and the only button handler attached
        // is DismissDialogListener.
        if(!updateFile.exists()){
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.dialog_title_update_title);
            builder.setMessage(R.string.dialog_title_updatetheme);
            builder.setNegativeButton(R.string.ok, new DismissDialogListener(this));
            builder.create().show();
        }else{
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.dialog_title_moveapp);
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.clear_default_hint_a4);
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and set as the dialog's content; the rating bar and the
            // caption are looked up inside it.
            View view = inflater.inflate(R.layout.score_alert_contentview, null);
            RatingBar ratingBar = (RatingBar)view.findViewById(R.id.rating_bar);
            TextView message = (TextView)view.findViewById(R.id.message);
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, message));
            builder.setView(view).setTitle(R.string.score_title);
            builder.setNegativeButton(R.string.cancel, new CancelDismissListener(this));
            builder.setPositiveButton(R.string.ok, new PostScoreClickListener(this, ratingBar));
            builder.create().show();
        }

    }

}
