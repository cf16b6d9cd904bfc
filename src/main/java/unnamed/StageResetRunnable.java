package unnamed;

import com.qihoo360.launcher.screenlock.policy.ChooseLockPassword;

/**
 * Puts the set-password screen's header back to the given stage after a message was shown.
 */
public class StageResetRunnable implements Runnable {
    final ChooseLockPassword activity;
    final UiStage stage;

    public StageResetRunnable(ChooseLockPassword activity, UiStage stage) {
        this.activity = activity;
        this.stage = stage;
    }

    @Override
    public void run() {
        activity.updateStage(stage);
    }
}
