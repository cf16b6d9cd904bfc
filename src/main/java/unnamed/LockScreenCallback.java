/*
 * Callback that decides how the lock screen leaves when onForegroundChanged fires; the other
 * callbacks do nothing. A pending lock action is run instead of everything else. Otherwise a task
 * chosen by the ringtone type setting runs, and the lock view, if present, gets an exit animation
 * picked by lock_exit_animation, whose listener ends the activity. With no lock view or an
 * animation id of 0, the activity finishes at once.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/**
 * Class: LockScreenCallBack
 * runs the pending lock action on foreground change,
 * otherwise plays the exit animation or finishes the activity
 */

public class LockScreenCallback implements LockScreenCallbackListener {

    final LockScreenActivity activity;

    public LockScreenCallback(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForegroundChanged(boolean isDialing) {
        // A non-null lock action takes priority and is run with true; nothing else happens in that
        // branch, so the activity is not finished here.
        if (LockScreenActivity.getLockAction(activity) != null) {
            LockScreenActivity.getLockAction(activity).runActions(activity, true);
        } else {
            // Ringtone type 1 and type 2 each start a different activity task; any other value
            // starts neither.
            int mode = AppSettings.getRingtoneType(activity
                    .getApplicationContext());
            if (mode == 1) {
                LockScreenActivity.runBackgroundTaskFor(activity);
            } else if (mode == 2) {
                LockScreenActivity.runSecondaryTaskFor(activity);
            }
            if (LockScreenActivity.getLockView(activity) != null) {
                int animId = ScreenLockHelper.getInt2(activity
                        .getApplicationContext(), "lock_exit_animation", 0);
                // 10 picks a random animation
                if (animId == 10) {
                    // Math.random() is in [0,1), so this gives 0 to 9; for example 0.43 gives 4,
                    // the scale animation, and 0 means no animation.
                    animId = (int) (Math.random() * 10);
                }
                if (animId != 0) {
                    Animation animation;
                    if (animId == 4) {
                        // Width scales from 1x to 2x and height from 1 to 0, both pivoted at the
                        // view's own centre (relative 0.5), over 400 ms.
                        animation = new ScaleAnimation(1, 2, 1, 0, 1, 0.5f, 1,
                                0.5f);
                        animation.setDuration(400);
                    } else if (animId == 5) {
                        animation = new Rotate3DAnimation(0, -90);
                        animation.setDuration(500);
                    } else if (animId == 8) {
                        animation = new Flip3DAnimation();
                    } else {
                        // Any other id is mapped to an animation resource by resolveAnimation.
                        animation = AnimationUtils.loadAnimation(activity
                                .getApplicationContext(), LockScreenActivity
                                .resolveAnimation(activity, animId));
                    }
                    animation.setAnimationListener(LockScreenActivity
                            .getAnimationListener(activity));
                    AppSettings sh = AppSettings.getInstance();
                    int wallpaperType = sh.getWallpaperType();
                    // The wallpaper type counts only when a custom wallpaper is set; otherwise it
                    // is treated as 0.
                    if (!AppSettings.getInstance().isCustomWallpaper()) {
                        wallpaperType = 0;
                    }
                    // For every type except 1, the wallpaper is applied to the lock view and the
                    // window background is made opaque black before the animation starts.
                    if (wallpaperType != 1) {
                        LockScreenActivity
                                .applyWallpaperFor(activity, (View) LockScreenActivity.getLockView(activity));
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(
                                0xff000000));
                    }
                    ViewGroup container = (ViewGroup) LockScreenActivity.getLockView(activity);
                    container.startAnimation(animation);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onScreenMode(int mode) {
    }

    @Override
    public void onLockShown() {
    }

    @Override
    public void onLockDestroyed() {
    }

    @Override
    public void onLockPaused() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
