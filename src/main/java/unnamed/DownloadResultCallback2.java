package unnamed;

import org.json.JSONObject;

class DownloadResultCallback2 implements ThemeUpdateListener {
    final DownloadThread2 task;
    final Object session;

    DownloadResultCallback2(DownloadThread2 task, Object session) {
        this.task = task;
        this.session = session;
    }

    @Override
    public void onThemeUpdate(String code, JSONObject data, int result) {
        // Only result 1 updates the pool; other results leave the stored theme unchanged.
        if (result == 1) {
            ThemeDataPool.updateItemWithToken(code, data, session);
        }
    }
}
