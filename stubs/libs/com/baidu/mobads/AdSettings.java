// Stand-in for the Baidu ads SDK settings: the keywords are ignored.
package com.baidu.mobads;

public class AdSettings {

	public static void setKey(String[] keys) {
	}
}
