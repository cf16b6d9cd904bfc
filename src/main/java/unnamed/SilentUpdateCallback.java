/*
 * Handles the server reply for the postAppInfo update check. A code other than 1 counts as
 * failure: dialogs are hidden, the no-update alert is shown if requested, and the listener is told
 * 3. With code 1, new_version true and a non-empty app_update_url, the download dialog is shown
 * and the listener is told 4.
 */
package unnamed;

import org.json.JSONObject;

class SilentUpdateCallback implements ResultCallback2 {
    final boolean uniqueMethod;

    SilentUpdateCallback(UpdateManager updateManager, boolean uniqueMethod)
    {
        manager = updateManager;
        this.uniqueMethod = uniqueMethod;
    }

    @Override
    public void onResult(Object result, int code)
    {
        // A released manager has a null context; the reply is then dropped without touching
        // updating.
        if(manager.context != null)
        {
            JSONObject jsonobject = (JSONObject)result;
            String url;
            if(code != 1)
            {
                if(manager.context == null)
                    return;
                manager.hideDialogs();
                if(manager.showAlert)
                {
                    manager.updateDialog = manager.createDialog(UpdateDialogType.UPDATE_ALERT_DIALOG, manager.context, null, manager.listener, uniqueMethod);
                    manager.updateDialog.show();
                }
                if(manager.listener != null)
                    manager.listener.onUpdateResult(3);
            } else
            if(jsonobject.optBoolean("new_version"))
            {
                url = jsonobject.optString("app_update_url");
                if(url != null && !"".equals(url))
                {
                    manager.updateDialog = manager.createDialog(UpdateDialogType.UPDATE_DOWNLOAD_DIALOG, manager.context, jsonobject, manager.listener, uniqueMethod);
                    manager.hideDialogs();
                    manager.updateDialog.show();
                    if(manager.listener != null)
                        manager.listener.onUpdateResult(4);
                }
            }
            // Reached on every branch past the context check, including code 1 with no new
            // version, where no dialog or listener call happens; clearing updating lets the next
            // check reach the server.
            synchronized(UpdateManager.class)
            {
                UpdateManager.updating = false;
            }
        }
    }

    final UpdateManager manager;
}
