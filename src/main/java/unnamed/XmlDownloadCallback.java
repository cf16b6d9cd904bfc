/*
 * Completes a download started by XmlContentUpdater.doUpdate. When CommonUtils.checkResult passes,
 * it marks the owner downloaded and persists that flag, writes the serialized response to the
 * owner's cache, and applies the values; a failed check only logs. updating is cleared after
 * either branch, so later requests can go ahead.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

class XmlDownloadCallback implements ResponseCallback {
	final XmlContentUpdater owner;

	XmlDownloadCallback(XmlContentUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(NetRequest request, Response response) {
		if (!CommonUtils.checkResult(request, (JsonResponse) response)) {
			Log.v(ContentItem.logTag, "download xml url:" + owner.uri.toString() + " error!");
		} else {
			Log.v(ContentItem.logTag, "download xml:" + owner.uri.toString() + " successful!");
			owner.downloaded = true;
			ContentLauncher.putBoolean(owner.name, owner.downloaded);

			if (response instanceof JsonResponse) {
				JsonResponse answer = (JsonResponse) response;

				try {
					// A failed cache write is logged and does not stop the values from being
					// applied.
					owner.writeCache(JsonResponseParser.serialize(answer, false));
				} catch (IOException exc) {
					Log.v(ContentItem.logTag, "writeCacheContent serialize exception:" + exc.toString());
				}

				Log.v(ContentItem.logTag, "=============update xml value start================");
				owner.applyXmlValues(answer);
				Log.v(ContentItem.logTag, "=============update xml value end================");
			}
		}
		owner.updating = false;
	}

}
