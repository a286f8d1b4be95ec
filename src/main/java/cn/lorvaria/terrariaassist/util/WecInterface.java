package cn.lorvaria.terrariaassist.util;

/**
 * Outcome of the start-page ad request.
 */
public interface WecInterface {

	/**
	 * One of two outcomes; failed is the other.
	 */
	void success();

	void failed();
}
