/*
 * Confirms the incoming-call dialog. It turns call-in mode on for the owner's lab screen and
 * reports the enable menu click to StatManager.
 */
package unnamed;

import android.content.DialogInterface;

class IncomingCallOkListener implements DialogInterface.OnClickListener
{
    final IncomingCallListener owner;
    IncomingCallOkListener( IncomingCallListener l)
    {
        owner = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.setCallInMode(owner.activity, true);
        StatManager.reportMenuClick("\u542f\u7528\u6765\u7535\u63a5\u542c");
   }
}
