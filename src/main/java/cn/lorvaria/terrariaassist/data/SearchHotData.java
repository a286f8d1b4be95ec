/*
 * Mutable pair of a hot keyword and an icon address, filled through setters.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * A hot search keyword.
 */
public class SearchHotData {

	private String appName;
	/**
	 * The underscore in the field name carries into the accessors, giving getIcon_url and
	 * setIcon_url.
	 */
	private String icon_url;

	public SearchHotData() {
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
}
