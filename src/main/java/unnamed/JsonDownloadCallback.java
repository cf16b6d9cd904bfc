/*
 * Handles a finished JSON download for its JsonContent owner. On a checked success it marks the
 * cache as loaded, writes the serialized response to the cache file and updates the values.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

class JsonDownloadCallback implements ResponseCallback {
    final JsonContent owner;
    JsonDownloadCallback(JsonContent owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(NetRequest request, Response resp) {
        if(!CommonUtils.checkResult(request, (JsonResponse)resp)){
            Log.v(ContentItem.logTag, "download json url:"+this.owner.uri.toString()+" error!");
        }else{
            Log.v(ContentItem.logTag, "download json url:"+this.owner.uri.toString()+" successful!");
            this.owner.cacheLoaded = true;
            ContentLauncher.putBoolean(this.owner.name,this.owner.cacheLoaded);
            if(resp instanceof JsonResponse){
                byte[] data;
                try {
                    data = JsonResponseParser.serialize((JsonResponse)resp,false);
                    // A serialization failure skips the cache write, but the values are still
                    // updated.
                    this.owner.writeCache(data);
                } catch (IOException e) {
                    Log.v(ContentItem.logTag,"writeCacheContent serialize exception:"+e.toString());
                }
                Log.v(ContentItem.logTag, "=============update json value start================");
                owner.updateValues((JsonResponse)resp);
                Log.v(ContentItem.logTag, "=============update json value end================");
            }
        }
        // Cleared on success and on failure alike, so the next doUpdate can start a download.
        this.owner.downloading = false;
    }
}
