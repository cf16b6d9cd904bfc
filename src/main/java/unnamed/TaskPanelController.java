/*
 * Drives a ProgressTask and mirrors its state in a progress view and a button. begin stores the
 * handler and calls prepare, and check asks isReady. startTask shows a cleared panel, disables the
 * button and calls execute, and cancelTask detaches the handler. TaskHandler reads the
 * package-private listener and handler fields and calls the update methods below.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

/**
 * Handles displaying results of a ProgressTask in the specified layout.
 *
 */
public class TaskPanelController {

    private int total = 0;
    private PreviewProgressView panel;
    private Button button;
    TaskProgressListener listener;
    TaskHandler handler;

    public TaskPanelController(PreviewProgressView panel, Button button) {
        this.panel = panel;
        this.button = button;
    }

    public void begin(ProgressTask task, Object parameter, TaskHandler handler) {
        // total is the task's starting progress plus its maximum, so after setRange(20, 100) it is
        // 120.
        this.total = task.getProgress() + task.getMax();
        this.handler = handler;
        task.prepare(parameter, this.handler);
    }

    public boolean check(ProgressTask task, Object... parameters) {
        return task.isReady(parameters);
    }

    public void startTask(ProgressTask task, TaskHandler handler, Object... parameters) {
        this.handler = handler;
        // The panel is cleared and shown before execute, so the task starts from an empty progress
        // view and the button stays off until a message enables it.
        complete();
        setButtonEnabled(false);
        task.execute(handler, parameters);
    }

    public void cancelTask(ProgressTask task, Object... parameters) {
        synchronized (TaskPanelController.class) {
            // Nulling the handler under the lock TaskHandler also takes means messages handled
            // from now on are dropped, and cancel receives null as its handler.
            handler = null;
            task.cancel(null, parameters);
        }
    }

    public void setListener(TaskProgressListener listener) {
        this.listener = listener;
    }

    final void reset() {
        if (panel.getVisibility() != View.VISIBLE) {
            panel.setVisibility(View.VISIBLE);
        }
        panel.resetProgress();
    }

    public void complete() {
        if (panel.getVisibility() != View.VISIBLE) {
            panel.setVisibility(View.VISIBLE);
        }
        panel.clearProgress();
    }

    public void hidePanel() {
        panel.setVisibility(View.GONE);
        panel.completeProgress();
    }

    void setProgress(int rate) {
        panel.setProgress(rate);
    }

    void setButtonEnabled(Boolean isEnable) {
        button.setEnabled(isEnable);
    }

    void setDetailText(String msg) {
        button.setText(msg);
    }

    final void showButton() {
        button.setVisibility(View.VISIBLE);
    }

    final void showPanel() {
        panel.setVisibility(View.VISIBLE);
    }
}
