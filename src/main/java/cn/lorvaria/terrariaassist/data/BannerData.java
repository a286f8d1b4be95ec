/*
 * Read-only banner slide built in a single constructor call. Every field is a String, including
 * aid and pubdate, so callers parse them if they need numbers or dates.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * One slide of the home banner.
 */
public class BannerData {

	private String aid;
	private String title;
	private String description;
	private String litpic;
	private String pubdate;

	public BannerData(String aid, String title, String description, String litpic,
			String pubdate) {
		this.aid = aid;
		this.title = title;
		this.description = description;
		this.litpic = litpic;
		this.pubdate = pubdate;
	}

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLitpic() {
		return litpic;
	}

	public String getPubdate() {
		return pubdate;
	}
}
