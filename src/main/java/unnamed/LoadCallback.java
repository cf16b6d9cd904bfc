/*
 * Carries one image request's key, hash, handler and adapter from requestBitmap to the network
 * response, and posts each JSON response to the cache's postHandler as a ResultTask. Other
 * response types are ignored, and their entry stays in requestMap.
 */
package unnamed;

import android.os.Handler;
import android.widget.BaseAdapter;

class LoadCallback implements ResponseCallback {
    final BitmapCache2 cache;
    final String key;
    final Handler handler;
    final BaseAdapter adapter;
    final int hash;

    LoadCallback(BitmapCache2 cache, String key, Handler handler, BaseAdapter adapter, int hash) {
        this.cache = cache;
        this.key = key;
        this.handler = handler;
        this.adapter = adapter;
        this.hash = hash;
    }

    @Override
    public void onResponse(NetRequest nr, Response rs) {
        if (rs instanceof JsonResponse) {
            cache.postHandler.post(new ResultTask(this, rs, nr));
        }
    }
}
