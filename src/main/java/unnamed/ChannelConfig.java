package unnamed;

/**
 * 通道配置
 */
public class ChannelConfig {
	/**
	 * Plain holder: setters store values unchecked, null included; getters return the last value
	 * set.
	 */
	private String name;
	private String title;
	private String link;
	private String icon;
	private String summary;
	
	/**
	 * 设置名字
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 设置链接
	 * @param link
	 */
	public void setLink(String link) {
		this.link = link;
	}
	
	/**
	 * 设置图标
	 * @param icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	/**
	 * 设置摘要
	 * @param summary
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 获取名字
	 * @return 名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取标题
	 * @return 标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 获取链接
	 * @return
	 */
	public String getLink() {
		return link;
	}

	/**
	 * 获取图标
	 * @return
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * 获取摘要
	 * @return
	 */
	public String getSummary() {
		return summary;
	}
	
}
