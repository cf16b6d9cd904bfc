/*
 * Handles PrepareController's messages on the thread the controller was built on: 0 shows and 1
 * dismisses the wait dialog, 4 starts UpdateManager, and 5 ends preparation by dismissing the wait
 * dialog and, when the app runs from an /mnt path, offering to move it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

class PrepareHandler extends Handler {
    final PrepareController controller;
    PrepareHandler(PrepareController handler) {
        this.controller = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception while handling a message is printed and swallowed, so it does not escape
        // handleMessage.
        try {
            switch(msg.what) {
            case 0:
                controller.waitDialog.show();
                break;
            case 1:
                controller.waitDialog.dismiss();
                break;
            case 4:
                controller.startPrepare();
                break;
            case 5: {
                controller.waitDialog.dismiss();

                // 提示用户移动到手机以保证程序正常
                boolean isShowMovDialog = false;
                String pkg = controller.context.getPackageResourcePath();

                // /mnt/sdcard
                String dir = (null == pkg) || pkg.length() < 4 ? null : pkg.substring(1, 4);
                if ("mnt".equals(dir)) {
                    // The discard flag stored by either button's listener suppresses the dialog.
                    if (!AppSettings.isDiscardSdDialog(controller.context)) isShowMovDialog = true;
                }

                if (isShowMovDialog) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(controller.context);
                    builder.setTitle(R.string.dialog_title_moveapp);
                    ImageView imageView = new ImageView(controller.context);
                    imageView.setImageResource(R.drawable.clear_default_hint_a4);

                    LayoutInflater inflater = (LayoutInflater) controller.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.custom_alert_content, null);
                    CheckBox showAgainCheckBox = (CheckBox) view.findViewById(R.id.im);

                    builder.setView(view).setTitle(R.string.dialog_title_moveapp).setMessage(R.string.dialog_moveapp_hint);
                    // The negative button carries the move label and the positive one the cancel
                    // label; both listeners read the same checkbox.
                    builder.setNegativeButton(R.string.dialog_moveapp, new MoveAppConfirmListener(this,showAgainCheckBox));
                    builder.setPositiveButton(R.string.dialog_cancel, new MoveAppCancelListener(this,showAgainCheckBox));
                    // Kept on the controller so resetDialog can drop it.
                    controller.alertDialog = builder.create();
                    controller.alertDialog.show();
                }
                break;
            }
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
