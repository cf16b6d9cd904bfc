/*
 * Shows a ProgressDialog2 and runs a weighted list of ThemeItemView steps on a background thread.
 * setTasks must be called before start, because ProgressTaskRunnable reads tasks, weights and
 * completionHandler from this object.
 */
package unnamed;

import android.os.Handler;

public class ProgressDialogManager
{
    DismissHandler completionHandler;
    ThemeItemView tasks[];
    int weights[];
    ProgressDialog2 dialog;

    public ProgressDialogManager(ProgressDialog2 dialog)
    {
        this.dialog = dialog;
    }

    public void setMessage(String message)
    {
        dialog.setMessageText(message);
    }

    public void setTasks(ThemeItemView tasks[], int weights[], DismissHandler completionHandler)
    {
        this.tasks = tasks;
        this.weights = weights;
        this.completionHandler = completionHandler;
    }

    public void start(Object data)
    {
        try
        {
            dialog.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        Handler handler = dialog.getHandler();
        (new Thread(new ProgressTaskRunnable(this, handler, data))).start();
    }
}
