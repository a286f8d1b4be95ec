/*
 * Mutable pair of an emoji code and the address of its image, set through setters.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * An emoji code and its image.
 */
public class EmojiData {

	private String code;
	private String imgurl;

	public EmojiData() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
