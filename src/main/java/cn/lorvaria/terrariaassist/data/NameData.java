package cn.lorvaria.terrariaassist.data;

/**
 * An item category: shown name and its URL-encoded class value.
 */
public class NameData {

	private String name;
	/**
	 * type is stored already URL-encoded; encoding it again would double-escape it.
	 */
	private String type;

	public NameData(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
