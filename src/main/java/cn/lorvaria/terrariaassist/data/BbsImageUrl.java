package cn.lorvaria.terrariaassist.data;

/**
 * Address of an image attached to a forum post.
 */
public class BbsImageUrl {

	private String pathurl;

	/**
	 * The path is set only here; there is no setter.
	 */
	public BbsImageUrl(String pathurl) {
		this.pathurl = pathurl;
	}

	public String getPathurl() {
		return pathurl;
	}
}
