/*
 * Base class for a task shown as a notification. Both constructors set context, id and handler
 * (and ongoing) before calling the subclass's buildNotification, whose result is kept in
 * notification for the subclass callbacks to edit. Subclasses send updates through handler,
 * optionally throttled by sendMessageThrottled; release clears the references, after which
 * throttled sends return early.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.RRLSApplication;

public abstract class NotificationTask {

	protected Context context;
	protected int id;
	protected Notification notification;
	protected Handler handler;

	public abstract Notification buildNotification();

    /** 开始执行任务 **/
    public abstract void onStart(Bundle startBundle);

    /** 任务执行中,定义进度信息 **/
    public abstract void onProgress(Bundle progressBundle);

    /** 任务结束 **/
    public abstract void onComplete(Bundle resultBundle);

	public NotificationTask(int id, Handler handler) {
		this.handler = handler;
		this.context = RRLSApplication.getAppContext();
		this.id = id;
		// Runs before the subclass's constructor body and field initializers, so buildNotification
		// can rely only on the fields set above.
		notification = buildNotification();
	}

    public NotificationTask(int id, Handler handler, boolean ongoing) {
        this.handler = handler;
        this.context = RRLSApplication.getAppContext();
        this.id = id;
        // This value survives because the ongoing field initializer runs before the constructor
        // body.
        this.ongoing = ongoing;
        notification = buildNotification();
    }

    public Notification getNotification() {
		return notification;
	}

	public int getId() {
		return id;
	}

	public void release() {
		notification = null;
		handler = null;
		context = null;
	}

	public final long notifyIntervalMs = 2000;
	protected long lastSentTime = 0;
	protected boolean ongoing = false;

    /**
     * 节流消息.
     */
    protected void sendMessageThrottled(boolean forceSend, Message msg) {
        if (handler == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Without forceSend a message goes out only if more than notifyIntervalMs (2000 ms) has
        // passed since the last send, else it is dropped: with the last send at 10000 ms, one at
        // 11500 is dropped and one at 12001 goes out. A forced send always goes out and restarts
        // the interval.
        if (!forceSend) {
            if (currentTime - lastSentTime > notifyIntervalMs) {
                handler.sendMessage(msg);
                lastSentTime = currentTime;
            }
        } else {
            handler.sendMessage(msg);
            lastSentTime = currentTime;
        }

    }
}
