package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressTaskRunnable implements Runnable {
    final Object data;
    final Handler handler;

    ProgressTaskRunnable(ProgressDialogManager progressDialogManager, Handler handler, Object obj)
    {
        manager = progressDialogManager;
        this.handler = handler;
        data = obj;
    }

    @Override
    public void run()
    {
        Message message = new Message();
        message.what = 1;
        ThemeItemView tasks[] = manager.tasks;
        int i = 0;
        int k = 0;
        for(ThemeItemView task : tasks)
        {
            DebugLog.debug("ProgressBarDialogManager", "InitPos: " + i);
            manager.dialog.setProgressPosition(i);
            Message message1 = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("change_text", task.getText());
            message1.setData(bundle);
            handler.sendMessage(message1);
            int ai[] = manager.weights;
            int i1 = k + 1;
            int j = ai[k];
            task.updateDialog(manager.dialog, i, j);
            if(!task.matches(data))
            {
                message.what = 0;
                break;
            }
            i += j;
            k = i1;
        }

        manager.dialog.setProgressPosition(i);
        if(manager.completionHandler != null)
            manager.completionHandler.sendMessage(message);
    }

    final ProgressDialogManager manager;
}
