/*
 * Finishes an image load on the cache's postHandler thread: it checks the JSON result, then either
 * drops the pending request or decodes the img bytes, caches the bitmap and tells the requester.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

class ResultTask implements Runnable {
    final LoadCallback owner;
    final Response response;
    final NetRequest request;

    ResultTask(LoadCallback owner, Response response, NetRequest request) {
        this.owner = owner;
        this.response = response;
        this.request = request;
    }

    public void run() {
        JsonResponse res = (JsonResponse) response;
        // A failed result, which CommonUtils may report with a toast, only clears the pending
        // entry, so the key can be requested again.
        if (!CommonUtils.checkResult(request, res)) {
            if (BitmapCache2.requestMap.containsKey(owner.hash)) {
                BitmapCache2.requestMap.remove(owner.hash);
            }

            return;
        }

        byte[] bs = res.getBytes("img");

        if (null == bs) {
            if (BitmapCache2.requestMap.containsKey(owner.hash)) {
                BitmapCache2.requestMap.remove(owner.hash);
            }

            // A missing image is reported with what 1 on the cache's mainHandler, and only when
            // the requester supplied a handler.
            if (null != owner.handler) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = owner.key;

                owner.cache.mainHandler.sendMessage(msg);
            }
            return;
        }

        BitmapDrawable bd = new BitmapDrawable(CommonUtils.decodeBitmap(this, bs));
        if (null != bd) {
            BitmapCache2.cacheBitmap(owner.key.hashCode(), bd.getBitmap());

            // Success sends what 0 with the key to the requester's own handler; the pending entry
            // is kept, so the key is not requested again until the map is cleared.
            if (null != owner.handler) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = owner.key;

                owner.handler.sendMessage(msg);
            }

            if (owner.cache.notifyOnLoad && null != owner.adapter) {
                owner.adapter.notifyDataSetChanged();
            }
        }
    }

}
