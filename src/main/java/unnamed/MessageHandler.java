package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Passes a posted result (what 1) or progress update (what 2) to the task
 * held in the message.
 */
class MessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        final MessageHolder messageHolder = (MessageHolder) msg.obj;
        switch (msg.what) {
        case 1:
            messageHolder.task.finish(messageHolder.data[0]);
            break;

        case 2:
            messageHolder.task.onProgressUpdate(messageHolder.data);
            break;

        default:
            break;
        }
    }
}
