/*
 * Loads a JSON item's cached response on a background thread and feeds it to the item's value
 * update; JsonContent.loadFromCache starts it.
 */
package unnamed;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

class JsonCacheLoader implements Runnable{
	final JsonContent owner;
	JsonCacheLoader(JsonContent owner) {
	    this.owner = owner;
	}

	@Override
	public void run() {
		FileInputStream fis = this.owner.openCache();
        if (fis != null) {
            try {
            	// The length passed in is taken from available() before reading, and a deserialize
            	// failure is only logged.
            	Response info = JsonResponseParser.deserialize(fis, false, fis.available());
            	Log.v(ContentItem.logTag, this.owner.name+"=============update json value by cache start================");
                owner.updateValues((JsonResponse)info);
            	Log.v(ContentItem.logTag, this.owner.name+"=============update json value by cache end================");
            } catch (IOException e) {
                Log.v(ContentItem.logTag, "updateByCache: deserialize exception "+e.toString());
            } finally {
                // The stream is closed in finally whether or not deserialization succeeded.
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.v(ContentItem.logTag, "updateByCache: close exception "+e.toString());
                }
            }
        }else {
            Log.v(ContentItem.logTag, "warning--updateByCache:the file input stream is null!");
        }
	}
	
}
