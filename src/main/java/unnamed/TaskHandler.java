/*
 * Applies task progress messages to a TaskPanelController on the handler's thread. Each message
 * carries its state in a Bundle, and the button text and enabled state are set first. msg.what
 * then picks the panel action and listener callback, and SHOW_ALL_PARTS finally shows the button
 * and panel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler class for controller invalidation messages.
 *
 */
public class TaskHandler extends Handler {

    final TaskPanelController owner;

    public TaskHandler(TaskPanelController taskPanelController) {
        this.owner = taskPanelController;
    }

    @Override
    public void handleMessage(Message msg) {
        // This takes the same class lock as cancelTask, which clears owner.handler, so a message
        // handled after a cancel is dropped whole.
        synchronized (TaskPanelController.class) {
            if (owner.handler == null) {
                return; // If handler doesn't exist, exit method
            }
            Bundle data = msg.getData();
            String detail = data.getString("DISPLAY_DETAIL");
            int progress = data.getInt("PROGRESS_RATE");
            // Missing keys read as Bundle defaults (null detail, progress 0, false), so a message
            // without DISPLAY_CLICKABLE disables the button.
            boolean enab = data.getBoolean("DISPLAY_CLICKABLE");
            boolean all = data.getBoolean("SHOW_ALL_PARTS");
            owner.setDetailText(detail);
            owner.setButtonEnabled(Boolean.valueOf(enab));

            switch(msg.what) {
            // Codes 1 (success) and 2 (error) hide the panel, 3 shows progress, 4 resets and 5
            // clears progress and reports cancel. Other codes only update the button.
            case 1:
                owner.hidePanel();
                if (owner.listener != null) {
                    owner.listener.onSuccess();
                }
                break;

            case 2:
                owner.hidePanel();
                if (owner.listener != null) {
                    owner.listener.onError();
                }
                break;

            case 3:
                owner.setProgress(progress);
                if (owner.listener != null) {
                    owner.listener.selectDot(progress);
                }
                break;

            case 4:
                owner.reset();
                if (owner.listener != null) {
                    owner.listener.initDots();
                }
                break;

            case 5:
                owner.complete();
                if (owner.listener != null) {
                    owner.listener.onCancel();
                }
                break;

            default:
                break;
            }
            // This runs after the switch, so SHOW_ALL_PARTS shows again a panel that code 1 or 2
            // just hid.
            if (all) {
                owner.showButton();
                owner.showPanel();
            }
        }
    }
}
