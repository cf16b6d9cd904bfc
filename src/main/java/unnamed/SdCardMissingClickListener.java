package unnamed;

import android.content.DialogInterface;

/**
 * OK button of the "no SD card" dialog shown instead of a launcher download: closes it.
 */
public class SdCardMissingClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
