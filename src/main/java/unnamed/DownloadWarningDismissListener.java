/*
 * OK-button handler for the storage-missing warning that DownloadClickListener shows; pressing it
 * dismisses the warning dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadWarningDismissListener implements DialogInterface.OnClickListener {
    DownloadWarningDismissListener(DownloadClickListener downloadClickListener)
    {
        clickListener = downloadClickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final DownloadClickListener clickListener;
}
