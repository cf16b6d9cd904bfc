/*
 * Holds one named content value parsed from an XML element. The value comes from a rendered
 * template, an observable parameter, or a literal network URL. refresh recomputes the value and
 * registers this item with RssManager, which treats the name and content as a fetch task's name
 * and URL. As an Observer, the item refreshes again whenever its template or parameter notifies
 * it.
 */
package unnamed;

import android.webkit.URLUtil;

import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;

/**
 * RSS元素
 */
public class RssItem implements Observer {
	private String name;
	private String content;
	private ContentTemplate task;
	private String url;
	
	/**
	 * 配置值属性
	 * @param state
	 * @param element
	 * @throws ActionException
	 */
    public void parse(LockScreenState state, Element element) throws ActionException {
    	// A null element throws an ActionException.
    	if (element == null) {
    		throw new ActionException("content variable element is null!");
    	}
    	
    	// 读取name属性
    	name = element.getAttribute("name").trim();
    	
    	// Per DOM, absent attributes read as empty strings, so a missing url leaves content null
    	// and nothing is subscribed.
    	String tempStr = element.getAttribute("url");
		String paras = element.getAttribute("paras");
		if (!StringUtils.isEmpty(tempStr)) {
			if (!StringUtils.isEmpty(paras)) {
				// With paras present the url is a template: it is parsed once here and rendered on
				// each refresh.
				task = new ContentTemplate(tempStr, paras);
				task.parse();
				task.addObserver(this);
			} else {
				// A non-network url is used as a parameter key; its value is read at refresh time,
				// and the parameter is observed only if it exists.
				if (!URLUtil.isNetworkUrl(tempStr)) {
					url = tempStr;
					Property variable = ParameterContainer.getObservable(url);
					if (variable != null)
						variable.addObserver(this);
				} else {
					// A literal network URL becomes the content, and url is cleared so that
					// refresh keeps it unchanged.
					content = tempStr;
					url = null;
				}
			}
		}
	}

    /**
     * 刷新
     */
    public void refresh() {
    	// A template takes priority over a parameter key; if the parameter read fails, the
    	// previous content is kept.
    	if (task != null) {
			content = task.render();
		} else {
	    	if (StringUtils.isNotEmpty(url)) {
				try {
					content = ParameterContainer.getString(url);
				} catch (ContentException e) {
					e.printStackTrace();
				}
	    	}
		}
	    	
		// This runs on every refresh. The first call creates a fetch task named after this item,
		// and later calls update that task's URL from the new content.
		RssManager.registerObserver(this);
    }

    /**
     * 更新方法
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
	@Override
	public void update(Observable observable, Object data) {
		// Any notification from the template or parameter triggers a full refresh and
		// re-registration.
		refresh();
	}
	
	/**
	 * 获取名字
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取内容
	 * @return
	 */
	public String getContent() {
		return content;
	}
}
