package cn.lorvaria.terrariaassist.interfac;

import android.support.v4.app.Fragment;

/**
 * @ClassName: AdapterInteface 
 */
public interface AdapterInteface {
	/**
	 * 设置fragemt
	 * @Title: setShuju
	 * @return Fragment
	 */
	public Fragment setShuju(int i);
	/**
	 * 设置标题
	 * @Title: settitle
	 * @return String[]
	 */
	public String[] settitle();
}
