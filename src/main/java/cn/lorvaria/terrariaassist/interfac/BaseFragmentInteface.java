package cn.lorvaria.terrariaassist.interfac;

/**
 * @ClassName: BaseFragmentInteface
 */
public interface BaseFragmentInteface {
	/**
	 * 设置网络地址
	 * @Title: setDataurl
	 * @return String
	 */
	public String setDataurl();
	/**
	 * 设置填充的adapter
	 * @Title: setAdapter
	 * @return void
	 */
	public void setAdapter();
}
