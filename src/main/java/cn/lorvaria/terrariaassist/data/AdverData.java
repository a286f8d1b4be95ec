/*
 * Mutable holder for one ad: its id, target url, picture, name, token and status. It is built with
 * the no-arg constructor and then filled field by field through the setters.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * Ad row kept in the adverdata table.
 */
public class AdverData {

	private int aid;
	private String url;
	private String litpic;
	private String name;
	private String token;
	/**
	 * Defaults to 0 until setStatus is called.
	 */
	private int status;

	public AdverData() {
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
