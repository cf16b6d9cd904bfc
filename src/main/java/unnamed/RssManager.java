/*
 * Static, process-wide registry of RSS fetch tasks (RssFetcher, each run on its own thread), of
 * the RssItem observers that created them, and of a channel name-to-URL cache read from a content
 * provider. An RssItem refresh calls registerObserver, which adds a task or updates its URL.
 * refreshTasks and startTasks then decide which tasks to start, depending on whether the refresh
 * interval has passed. Between interval refreshes, the cache decides which tasks count as fresh
 * and which must be fetched again. After clearAll drops the cache, loadChannelCache or putCache
 * must run again before refreshTasks reads it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * RSS管理类
 */
public class RssManager {
	/**
	 * Stays -1 until the first addTask derives it.
	 */
	private static int refreshMinutes = -1;							//刷新分钟
	/**
	 * Set on the first cache load and moved forward by each due check that succeeds.
	 */
	private static long lastRefreshTime = 0;								//最后刷新的时间
	/**
	 * RssFetcher instances, each run on a new Thread when started.
	 */
	private static Vector tasks;
	/**
	 * RssItem instances, compared by identity because RssItem does not override equals.
	 */
	private static Vector observers;
	/**
	 * False after a cache load; becomes true once refreshTasks has matched tasks against the
	 * cache, and only then does updateTask start a fetch for a changed URL.
	 */
	private static boolean refreshing;									//是否刷新中
	/**
	 * Maps channel name to URL; Hashtable rejects null keys and values.
	 */
	private static Hashtable cache;
	
	/**
	 * 加载通道缓存
	 */
	public static void loadChannelCache() {
		refreshing = false;
		if (lastRefreshTime == 0)
			lastRefreshTime = System.currentTimeMillis();
		if (cache != null)
			cache.clear();
		else
			cache = new Hashtable();
		
		Context context = RRLSApplication.getAppContext();
		if (context != null) {
			// Each row maps a channel name to its url; when names repeat, the last row wins.
			Uri uri = Uri.parse("content://com.qihoo360.launcher.screenlock.rss/channellist");
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String url = cursor.getString(cursor.getColumnIndex("url"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					cache.put(name, url);
				}
				cursor.close();
			}
		}
	}
	
	/**
	 * 添加任务
	 * @param url 任务的URL
	 * @param name 任务名字
	 */
	public static void addTask(String name, String url) {
		// The setting is multiplied by 60 and truncated; for example 2.5 gives 150 minutes, and
		// without the setting it is 120.
		if (refreshMinutes == -1) {
			Property rate = ParameterContainer.getObservable("rssrefreshtime");
			if (rate != null)
				refreshMinutes = (int) (((FloatRangeItem)rate).getValue3() * 60);
			else
				refreshMinutes = 2 * 60;
		}
		
		// Empty names are skipped; there is no duplicate check here because registerObserver only
		// adds an item once.
		if (!StringUtils.isEmpty(name)) {
			if (tasks == null)
				tasks = new Vector();
			RssFetcher task = new RssFetcher(url, name);
			tasks.addElement(task);
		}
	}
	
	/**
	 * 放置缓存
	 * @param name 通道名字
	 * @param url 地址
	 */
	public static void putCache(String name, String url) {
		if (cache == null)
			cache = new Hashtable();
		
		if (cache.containsKey(name))
			cache.remove(name);
		cache.put(name, url);
	}
	
	/**
	 * 获取缓存
	 * @param key 通道名字
	 * @return 对应的地址，不存在则返回null
	 */
	public static String getCache(String key) {
		if (cache != null) {
			String ret = null;
			if (cache.containsKey(key))
				ret = (String)cache.get(key);
			return ret;
		} else {
			return null;
		}
	}
	
	/**
	 * 刷新任务
	 */
	public static void refreshTasks() {
		if (tasks == null || tasks.size() == 0)
			return;
		// When the interval has passed, every idle auto-saving task is fetched again, whatever the
		// cache holds.
		if (isRefreshDue()) {
			runTasks(true);
		} else {
			for (int i = 0; i < tasks.size(); i++) {
				RssFetcher task = (RssFetcher) tasks.elementAt(i);
				String name = task.getName();
				String url = task.getUrl();
				if (cache.containsKey(name)) {
					String cacheUrl = (String) cache.get(name);
					if (StringUtils.isEmpty(cacheUrl)) {
						if (StringUtils.isNotEmpty(url)) {
							task.setCancelled(true);
						} else {
							task.setCancelled(false);
						}
					} else {
						if (StringUtils.isEmpty(url) || url.equals(cacheUrl)) {
							task.setCancelled(false);
							task.setSuccess(true);
						} else {
							task.setCancelled(true);
						}
					}
				} else {
					task.setCancelled(true);
				}
			}
			// Non-forced, so only idle tasks marked cancelled above are started.
			runTasks(false);
			refreshing = true;
		}
	}
	
	/**
	 * 清除所有
	 */
	public static void clearAll() {
		if (tasks != null) {
			for (int i = 0; i < tasks.size(); i++) {
				RssFetcher task = (RssFetcher) tasks.elementAt(i);
				// Idle tasks are removed now; running ones stay but lose auto-save, so runTasks
				// drops them once they finish. The i-- keeps the index on the element that moved
				// down.
				if (!task.isRunning()) {
					tasks.removeElementAt(i);
					i--;
				} else {
					task.setAutoSave(false);
				}
			}
		}
		
		if (observers != null) {			//维护Observable接口
			observers.removeAllElements();
			observers = null;
		}
		
		if (cache != null) {					//配置缓存
			cache.clear();
			cache = null;
		}
	}
	
	/**
	 * 启动任务
	 */
	public static void startTasks() {
		if (isRefreshDue()) {
			runTasks(true);
		} else {
			if (tasks != null) {
				for (int i = 0; i < tasks.size(); i++) {
					RssFetcher task = (RssFetcher) tasks.elementAt(i);
					// Outside the interval, idle tasks that have not yet succeeded are started,
					// with no auto-save check.
					if (!task.isRunning() && !task.isSuccess()) {
						new Thread(task).start();
					}
				}
			}
		}
	}
	
	/**
	 * 判断刷新
	 * @return 如果到期，则返回true，否则false
	 */
	private static boolean isRefreshDue() {
		long now = System.currentTimeMillis();
		// With refreshMinutes 120 the threshold is 7,200,000 ms.
		boolean isRefreshDue = (now - lastRefreshTime) >= refreshMinutes * 60000;
		if (isRefreshDue)
			lastRefreshTime = now;
		return isRefreshDue;
	}
	
	/**
	 * 运行任务
	 * @param force 强制
	 */
	private static void runTasks(boolean force) {
		if (tasks == null || tasks.size() == 0)
			return;
		for (int i = 0; i < tasks.size(); i++) {
			RssFetcher task = (RssFetcher) tasks.elementAt(i);
			if (!task.isRunning()) {
				// Removing shifts later tasks down by one, hence the i--.
				if (!task.isAutoSave()) {
					tasks.removeElementAt(i);
					i--;
				} else {
					if (force || task.isCancelled()) {
						new Thread(task).start();
					}
				}
			}
		}
	}
	
	/**
	 * 更新任务的方法
	 * @param name 名字
	 * @param url
	 */
	public static void updateTask(String name, String url) {
		if (tasks == null || tasks.size() == 0)
			return;
		for (int i = 0; i < tasks.size(); i++) {
			RssFetcher task = (RssFetcher) tasks.elementAt(i);
			// Only the first task with this name is considered; the break ends the search.
			if (task.getName().equals(name)) {
				// A task without a URL or with a different one takes the new URL; an unchanged URL
				// does nothing.
				if (StringUtils.isEmpty(task.getUrl()) || !task.getUrl().equals(url)) {
					task.setUrl(url);
					if (!task.isRunning() && refreshing) {
						new Thread(task).start();
					}
				}
				break;
			}
		}
	}
	
	/**
	 * 登记到任务中的消息
	 * @param variable 变量
	 */
	public static void registerObserver(RssItem variable) {
		if (observers == null)
			observers = new Vector();
		
		// The first registration creates the task; later ones only forward a possibly changed URL.
		if (observers.contains(variable)) {
			updateTask(variable.getName(), variable.getContent());
		} else {
			observers.addElement(variable);
			addTask(variable.getName(), variable.getContent());
		}
	}
	
	/**
	 * 通知观察者
	 */
	public static void notifyObservers() {
		// Each refresh re-enters registerObserver, which finds the item already listed and only
		// updates its task.
		if (observers != null) {
			Enumeration en = observers.elements();
	        while(en.hasMoreElements()) {
	            RssItem obs = (RssItem)en.nextElement();
	            obs.refresh();
	        }
		}
	}
}
