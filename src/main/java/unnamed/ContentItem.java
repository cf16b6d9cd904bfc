/*
 * Base for a content source that is described by an XML element, builds a URI from a template and
 * loads data into named parameters. create picks a subclass from the type attribute, runs parse,
 * then restores the last update time and cache flag kept in ContentLauncher under the item's name.
 * The URI template notifies this item as an Observer, and refresh, checkAndUpdate and update all
 * lead to the subclass doUpdate. A file in the external cache directory, named by cacheKey, holds
 * fetched data between runs.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;

public abstract class ContentItem implements ParameterListener, Observer {
	protected static String logTag = "content";
	/**
	 * Also used as intervalSeconds when no interval attribute is given; it equals 1,800,000.
	 */
	protected static int defaultInterval = 30 * 60 * 1000;
	protected ArrayList<BaseContentVariable> variables = new ArrayList<BaseContentVariable>();
	protected String name;
	protected ContentTemplate uriBuilder;
	protected ContentVariable interval;
	protected int intervalSeconds;
	protected String encode;
	protected Context context;
	protected Handler handler;
	protected UpdateMode updateMode;
	protected Uri uri;
	private ContentType type;
	/**
	 * Hash of the URI format plus the name; it names the cache file and the stored-URI key.
	 */
	protected long cacheKey;
	protected TimeTrigger trigger = null;
	protected long lastUpdateTime = 0;
	protected boolean cacheLoaded = false;

	public ContentItem(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.updateMode = UpdateMode.AUTO;
	}

	/**
	 * Creates the content item described by the element, or null if it
	 * cannot be parsed.
	 */
	public static ContentItem create(LockScreenState action, Element e,
			Context context, Handler handler) {
		ContentItem update = null;
		String strType = e.getAttribute("type");
		// Any value other than json or xml (compared case-insensitively), including a missing
		// attribute, falls back to a system provider.
		ContentType t = ContentType.SYSTEM_PROVIDER;
		if (StringUtils.isNotEmpty(strType)) {
			if (strType.equalsIgnoreCase("json")) {
				t = ContentType.JSON;
			} else if (strType.equalsIgnoreCase("xml")) {
				t = ContentType.XML;
			}
		}
		switch (t) {
		case SYSTEM_PROVIDER:
			update = new SystemProviderContent(context, handler);
			update.type = ContentType.SYSTEM_PROVIDER;
			break;
		case JSON:
			update = new JsonContent(context, handler);
			update.type = ContentType.JSON;
			break;
		case XML:
			update = new XmlContentUpdater(context, handler);
			update.type = ContentType.XML;
			break;
		}
		if (update != null) {
			try {
				update.parse(action, e);
				long ts = ContentLauncher.getLong(update.getName());
				update.setLastUpdateTime(ts);
				boolean cache = ContentLauncher.getBoolean(update.getName());
				update.setCacheLoaded(cache);
			} catch (ActionException ex) {
				Log.v(logTag, "Parse content exception:" + ex.toString());
				update = null;
			}

		}
		return update;
	}

	protected void setLastUpdateTime(long ts) {
		this.lastUpdateTime = ts;
	}

	protected void setCacheLoaded(boolean c) {
		cacheLoaded = c;
	}

	public void parse(LockScreenState action, Element e)
			throws ActionException {
		if (e == null) {
			throw new ActionException("content variable element is null!");
		}
		String strName = e.getAttribute("name").trim();
		this.name = strName;
		Log.v(logTag, "  name=" + name);
		if (StringUtils.isEmpty(strName)) {
			throw new ActionException(
					"content element name atrribute is null!");
		}
		strName = e.getAttribute("uri").trim();
		if (StringUtils.isEmpty(strName)) {
			throw new ActionException("content element uri atrribute is null!");
		}
		Log.v(logTag, "  uri format:" + strName);
		// For example, format A with name N hashes the string A+N, so two items with the same name
		// but different URIs keep separate caches.
		cacheKey = (strName + name).hashCode();
		Log.v(logTag, "  content hash code:" + cacheKey);
		String para = e.getAttribute("uri_paras");
		Log.v(logTag, "  uri parameter:" + para);
		this.uriBuilder = new ContentTemplate(strName, para);
		uriBuilder.parse();
		// Template changes call update(), which each subclass throttles in its own way.
		uriBuilder.addObserver(this);
		encode = e.getAttribute("encode");
		strName = e.getAttribute("mode");
		// Only mode self, in any letter case, switches to SELF; every other value keeps the AUTO
		// set by the constructor.
		if (StringUtils.isNotEmpty(strName) && strName.toLowerCase().equals("self")) {
			updateMode = UpdateMode.SELF;
		}
		intervalSeconds = defaultInterval;
		strName = e.getAttribute("interval");
		if (StringUtils.isNotEmpty(strName)) {
			interval = new ContentVariable(strName, defaultInterval);
			interval.addListener(this);
			intervalSeconds = (int) interval.getValue();
			// A configured interval below 1, such as 0 or a negative value, is clamped to 1.
			if (intervalSeconds < 1) {
				intervalSeconds = 1;
			}
		}

		// Registers an int holder under the item's own name, ranging from 0 to Integer.MAX_VALUE;
		// subclasses later write a status or count into it.
		if (StringUtils.isNotEmpty(this.name)) {
			IntRangeElement item = new IntRangeElement();
			item.setMinValue(0);
			item.setMaxValue(Integer.MAX_VALUE);
			item.setName(this.name);
			item.setValue(0);
			ParameterContainer.addObservable(this.name, item);
			ParameterContainer.addParameter(this.name, new PropertyNumberSource(this.name));
		}
	}

	public String getName() {
		return this.name;
	}

	protected void generateUri() {
		try {
			if (StringUtils.isNotEmpty(this.encode)) {
				// The encoded render is used when an encode attribute is present. On any exception
				// uri keeps its previous value, which is null before the first success.
				this.uri = Uri.parse(this.uriBuilder.renderEncoded(this.encode));
			} else {
				this.uri = Uri.parse(this.uriBuilder.render());
			}
			Log.v(logTag, "  genUri=" + this.uri);
		} catch (Exception e) {
			Log.v(logTag, "genUri exception:" + e.toString());
		}
	}

	public void refresh() {
		// Rebuilds the URI and then loads unconditionally, bypassing the throttling in update().
		this.generateUri();
		doUpdate();
	}

	protected abstract boolean doUpdate();

	@Override
	public void onValueChanged(Object name, double oldValue) {
		// Reacts only to the interval variable. A positive value passed in becomes the new
		// interval, and the trigger countdown restarts at interval*60.
		if (name.equals(interval)) {
			if (oldValue > 0) {
				intervalSeconds = (int) oldValue;
			}
			// restart count down
			if (intervalSeconds > 0 && trigger != null) {
				trigger.setCountDown(intervalSeconds * 60);
			}
		}

	}

	public void checkAndUpdate() {
		this.generateUri();
		boolean ans = false;
		if(this.uri != null){
			// When isActive() returns anything but 1, the rendered URI is compared with the one
			// stored for this cacheKey. A changed URI forces doUpdate, and the current URI is
			// saved for the next comparison.
			if(this.uriBuilder.isActive() != 1){
				//check the uri changed
				String key = "predefine_content_uri_"+this.cacheKey;
				String cached = ParameterStore.getCached(key);
				ans = this.uri.toString().equals(cached)?false:true;
				ParameterStore.saveParameterSafely(key, this.uri.toString());
			}
		}
		
		if (ans) {
			doUpdate();
		} else {
			// An unchanged or unchecked URI goes through update(), where each subclass decides
			// whether enough time has passed.
			this.update(null, null);
		}
	}

	/**
	 * Queries the content.
	 */
	public abstract void query();

	public abstract void release();

	/**
	 * Write the content to cache
	 * 
	 * @param bytes
	 */
	protected void writeCache(byte[] bytes) {
		if (context != null && StringUtils.isNotEmpty(this.name)) {
			// Writes to a file named cacheKey in the external cache directory. FileOutputStream
			// truncates the file, so it holds only the latest bytes. IO errors are logged, not
			// thrown, and nothing is written without a context, a name or an external cache
			// directory.
			File dir = context.getExternalCacheDir();
			Log.v("file","External cache dir is:"+(dir != null ? dir.getAbsolutePath() : null));
			if (dir != null) {
				try {
					if (!dir.exists()) {
						dir.mkdir();
					}
					File temp = new File(dir.getAbsolutePath(),
							String.valueOf(cacheKey));
					Log.v("file", "create cache cache file:" + this.name
							+ " file name is " + temp.getName());
					if (temp != null) {
						if (!temp.exists()) {
							temp.createNewFile();
						}
						FileOutputStream output = new FileOutputStream(temp);
						try {
							output.write(bytes);
							output.flush();
						} finally {
							output.close();
						}
					}
				} catch (IOException e) {
					Log.v("file", this.name + " write to temp file exception:"
							+ e.toString());
				}
			}
		}
	}

	protected boolean hasCache() {
		boolean ans = false;
		if (context != null && StringUtils.isNotEmpty(this.name)) {
			try {
				File dir = context.getExternalCacheDir();
				if (dir != null) {
					// Checks the same path that writeCache uses.
					File temp = new File(dir, String.valueOf(cacheKey));
					if (temp.exists()) {
						ans = true;
					}
				}
			} catch (Exception e) {
			}
		}
		return ans;
	}

	protected FileInputStream openCache() {
		FileInputStream fis = null;
		if (context != null && StringUtils.isNotEmpty(this.name)) {
			File dir = context.getExternalCacheDir();
			if (dir != null) {
				try {
					File cache = new File(dir, String.valueOf(cacheKey));
					if (!cache.exists()) {
						Log.v("file", this.name
								+ " getCacheContent: cache file is not exsit!");
					} else {
						// The stream is returned open, and the caller must close it. Null means
						// there was no context, name, directory or file.
						fis = new FileInputStream(cache);
					}
				} catch (Exception e) {
				}
			}
		}
		return fis;
	}

	@Override
	public abstract void update(Observable observable, Object arg);
}
