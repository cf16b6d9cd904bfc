package unnamed;

import android.os.Handler;

public class ProgressDialogManager
{
    DismissHandler completionHandler;
    ThemeItemView tasks[];
    int weights[];
    ProgressDialog2 dialog;

    public ProgressDialogManager(ProgressDialog2 progressdialog2)
    {
        dialog = progressdialog2;
    }

    public void setMessage(String s)
    {
        dialog.setMessageText(s);
    }

    public void setTasks(ThemeItemView items[], int ai[], DismissHandler dismisshandler)
    {
        tasks = items;
        weights = ai;
        completionHandler = dismisshandler;
    }

    public void start2(Object obj)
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
        (new Thread(new ProgressTaskRunnable(this, handler, obj))).start();
    }
}
