// Stand-in for the trinea common library's ListUtils.
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {

	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
