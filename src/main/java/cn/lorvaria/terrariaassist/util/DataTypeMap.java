/*
 * Holds the request base addresses; each ends in '?' so a query string can follow, and the
 * helper-API address is returned by a method.
 */
package cn.lorvaria.terrariaassist.util;

/**
 * Base addresses of the web APIs.
 */
public class DataTypeMap {

	public static class NetHeadURL {

		/** 文章接口 */
		public static final String HEAD_URL = "http://assist-api.example/index.php?";

		/** 论坛会员接口（找回密码） */
		public static final String NEW_BBS = "http://bbs.portal.example/member.php?";

		/** 评论接口 */
		public static final String NEW_COMMENT = "http://zhushouapi.portal.example/index.php?";

		/** 助手接口 */
		public static String NEW_HEAD_URL() {
			return "http://zhushouapi.lorvaria.cn/index.php?";
		}
	}
}
