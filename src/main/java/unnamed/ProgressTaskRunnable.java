/*
 * Background worker for ProgressDialogManager. For each task it sets the dialog's start position,
 * posts the task text to the dialog handler and lets the task advance the dialog across its
 * weight. It stops at the first task whose matches check fails. The completion handler then
 * receives what=1 if every task passed, or 0 otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressTaskRunnable implements Runnable {
    final Object data;
    final Handler handler;

    ProgressTaskRunnable(ProgressDialogManager progressDialogManager, Handler handler, Object data)
    {
        manager = progressDialogManager;
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run()
    {
        // This single result message is sent after the loop whether or not it broke early.
        Message message = new Message();
        message.what = 1;
        ThemeItemView tasks[] = manager.tasks;
        int position = 0;
        int step = 0;
        for(ThemeItemView task : tasks)
        {
            DebugLog.debug("ProgressBarDialogManager", "InitPos: " + position);
            manager.dialog.setProgressPosition(position);
            Message textMessage = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("change_text", task.getText());
            textMessage.setData(bundle);
            handler.sendMessage(textMessage);
            // weights must have at least as many entries as tasks, since they are indexed
            // together.
            int weight = manager.weights[step];
            task.updateDialog(manager.dialog, position, weight);
            if(!task.matches(data))
            {
                message.what = 0;
                break;
            }
            // Example: weights {30, 70} give start positions 0 and 30, and a final position of
            // 100.
            position += weight;
            step++;
        }

        // After a failure, position is still the start of the failing task.
        manager.dialog.setProgressPosition(position);
        if(manager.completionHandler != null)
            manager.completionHandler.sendMessage(message);
    }

    final ProgressDialogManager manager;
}
