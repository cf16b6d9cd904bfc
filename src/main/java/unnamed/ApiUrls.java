/*
 * Supplies fixed endpoint addresses for the screen lock list, detail, category, vote, check, feeds
 * and feedback services, plus a channel-token address built on the upgrade base.
 */
package unnamed;

public class ApiUrls {


	/**
	 * Reading this field loads UpgradeConfig, whose static setup needs the application context, so
	 * ApiUrls must not be touched before that context exists.
	 */
	public static final String	baseUrl	= UpgradeConfig.defaultUpgradeUrl;

	public static String getScreenLockListUrl() {
		return "http://api.vendor.example/screenlockers/single/list";
	}

	public static String getScreenLockDetailUrl() {
		return "http://api.vendor.example/screenlockers/single/get";
	}

	public static String getCategoriesUrl() {
		return "http://api.vendor.example/screenlockers/single/categories";
	}

	public static String getVoteUrl() {
		return "http://api.vendor.example/screenlockers/single/vote";
	}

	public static String getCheckUrl() {
		return "http://api.vendor.example/screenlockers/single/check/";
	}

	public static String getFeedsUrl() {
		return "http://api.vendor.example/feeds";
	}

	public static String getFeedsUrlAlt() {
		return "http://api.vendor.example/feeds";
	}

	public static String getFeedbackUrl() {
		return "http://feedback.vendor.example/feedbacks";
	}

	public static String getChannelTokenUrl() {
		// Appends the customer id as channel and the encoded token source as token to baseUrl.
		final String byteTobase64 = BitmapDecoder.encodeToken(SystemInfoMonitor.getTokenSource());
		return baseUrl + "?channel=" + SystemInfoMonitor.getCustomerId()
				+ "&token=" + byteTobase64;
	}


}
