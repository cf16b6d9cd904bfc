/*
 * Runs on a worker thread started by XmlContentUpdater.startCacheUpdate. It opens the owner's
 * cache stream, parses it with JsonResponseParser, passing the stream's available byte count as
 * the length, and hands the result to applyXmlValues. The stream is closed whether parsing
 * succeeds or throws, and a null stream is only logged.
 */
package unnamed;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

class CacheLoader implements Runnable {
	final XmlContentUpdater owner;

	CacheLoader(XmlContentUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FileInputStream fis = owner.openCache();
		if (fis != null) {
			try {
				Response answer = JsonResponseParser.parse(fis, false, fis.available());
				Log.v(ContentItem.logTag, owner.name + "=============update xml value by cache start================");
				owner.applyXmlValues((JsonResponse) answer);
				Log.v(ContentItem.logTag, owner.name + "=============update xml value by cache end================");
			} catch (IOException exc) {
				Log.v(ContentItem.logTag, "updateByCache: deserialize exception " + exc.toString());
			} finally {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		} else {
			Log.v(ContentItem.logTag, owner.name + "warning--updateByCache:the file input stream is null!");
		}
	}
}
