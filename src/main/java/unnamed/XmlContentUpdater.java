/*
 * Keeps a set of XPath variables filled from an XML document fetched from the item's uri. parse
 * builds an XPathContent for each variable element and, for automatic updates with a positive
 * interval, registers a countdown trigger. query loads the cached response on a new thread through
 * CacheLoader, or refreshes when there is no cache. doUpdate enqueues the download with an
 * XmlDownloadCallback, which stores the response in the cache and calls applyXmlValues; that
 * method parses the response's html field as XML and posts each variable's value to the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Observable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlContentUpdater extends ContentItem implements ParameterListener {
	
	/**
	 * Cleared when a download is enqueued and set by XmlDownloadCallback on success, each time
	 * also stored through ContentLauncher under the item's name. update uses it to force the first
	 * download.
	 */
	boolean downloaded = false;
	/**
	 * True from enqueueing until the callback returns, whatever the result. While it is set,
	 * doUpdate refuses a second request for the same url.
	 */
	boolean updating = false;
	Runnable cacheTask = new CacheLoader(this);
	
	private TimeTrigger trigger = null;
	private String lastUrl;
	
	public XmlContentUpdater(Context context, Handler handler) {
		super(context, handler);
	}
	
	@Override
	public void parse(LockScreenState mainState, Element e)
			throws ActionException {
		super.parse(mainState, e);
		
		//parse xpath
		NodeList nl = e.getElementsByTagName("variable");
		if (nl != null) {
			int len = nl.getLength();
			for (int i = 0; i < len; i++) {
				Element ce = (Element) nl.item(i);
				
				XPathContent cnt = new XPathContent(true);
				cnt.parse(mainState, ce);
				variables.add(cnt);
			}
		}
		if (updateMode == UpdateMode.AUTO && intervalSeconds > 0) {//解析自动更新周期
			trigger = new TimeTrigger();
			// The countdown is intervalSeconds × 60, and update compares against intervalSeconds ×
			// 60 × 1000 ms. An interval of 5 gives a countdown of 300 and a threshold of 300000
			// ms.
			trigger.setCountDown(intervalSeconds * 60);
			trigger.setPersistent(false);
			trigger.setListener(this);
			trigger.setName(name + "_trigger_tmp");
			TriggerManager.getInstance().addTrigger(trigger);
		}
	}
	
	/**
	 * Called from CacheLoader's thread and from the download callback. The html string is parsed
	 * as XML using the platform default charset, and each variable is evaluated against the
	 * document. The resulting key/type/value Bundles go to the handler as message 2, plus one
	 * extra entry with type 0 and value "1", keyed by the item's name when that has text. Any
	 * exception, including a null html string, is logged and no message is sent.
	 */
	void applyXmlValues(JsonResponse answer) {
		if (answer != null) {
			String s = answer.getString("html");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();
				// external entities are never fetched
				builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
				Document doc = builder.parse(new ByteArrayInputStream(s.getBytes()));
				//mapping value to var items
				ArrayList<Bundle> varList = new ArrayList<Bundle>();
				for (BaseContentVariable cnt : variables) {
					String strValue = cnt.getValue(doc);
					Bundle b = new Bundle();
					b.putString("key", cnt.getName());
					b.putInt("type", cnt.getType());
					b.putString("value", strValue);
					
					varList.add(b);
				}
				
				if (StringUtils.hasText(name)) {
					Bundle b = new Bundle();
					b.putString("key", name);
					b.putInt("type", 0);
					b.putString("value", "1");
					varList.add(b);
				}
				
				Message msg = handler.obtainMessage(2);
				msg.obj = varList;
				handler.sendMessage(msg);
			} catch (Exception e2) {
				Log.v(logTag, "  xml parser exception:" + e2.toString());
			}
		}
	}
	
	@Override
	protected boolean doUpdate() {
		if (uri != null) {
			// Only a repeat of the same url is refused while updating; a different url starts a
			// new request and replaces lastUrl.
			if (updating && uri.toString().equals(lastUrl)) {
				Log.v(logTag, "update xml: already in update progress!" + uri);
				return false;
			}
			
			Log.v(logTag, "update xml content:" + uri);
			
			ResponseCallback callback = new XmlDownloadCallback(this);
			// Only spaces are escaped, each as %20.
			TaskSubmitter.enqueueUrgent(uri.toString().replace(" ", "%20"), callback, 0);
			
			updating = true;
			lastUrl = uri.toString();
			// The start time is recorded and persisted before the download completes.
			lastUpdateTime = System.currentTimeMillis();
			ContentLauncher.putLong(name, lastUpdateTime);
			downloaded = false;
			ContentLauncher.putBoolean(name, downloaded);
			if (updateMode == UpdateMode.AUTO) {
				if (trigger != null) {
					// Each request restarts the countdown, so the next automatic refresh is timed
					// from this request.
					trigger.startCountDown();
				}
			}
		}
		// Returns false whether or not a request was made.
		return false;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if (updateMode == UpdateMode.AUTO) {
			if (!downloaded) {//如果还没有下载xml，第一次先去下载
				refresh();
			} else {
				long now = System.currentTimeMillis();
				// A non-positive interval refreshes on every notification; otherwise, an interval
				// of 5 needs 300000 ms to have passed since lastUpdateTime.
				if (intervalSeconds <= 0 || (now - lastUpdateTime) >= (intervalSeconds * 60 * 1000)) {
					refresh();
					lastUpdateTime = now;
				}
			}
		}
	}
	
	@Override
	public void onValueChanged(Object trigger, double tick) {
		super.onValueChanged(trigger, tick);
		// Other triggers are only passed to the superclass.
		if (trigger.equals(this.trigger)) {
			refresh();
		}
	}
	
	@Override
	public void release() {
	}
	
	public void startCacheUpdate() {
		// Each call starts its own thread, so the caller is not blocked and the values arrive
		// through the handler.
		new Thread(cacheTask).start();
	}
	
	@Override
	public void query() {
		if (hasCache()) {
			startCacheUpdate();
		} else {//缓存更新失败之后立即请求更新
			Log.v(logTag, name + " cache content is null! Update now!");
			refresh();
		}
	}
}
