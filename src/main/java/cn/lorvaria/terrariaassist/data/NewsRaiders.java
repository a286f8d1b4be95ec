/*
 * Article or list-item record used by several adapters. It can be filled either by the
 * seven-argument constructor or field by field through setters.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * An article (news, guide, video) or an item in a list.
 */
public class NewsRaiders {

	private String aid;
	private String title;
	private String shortTitle;
	private String desc;
	private String pubdate;
	/**
	 * Adapters pass litpic straight to the image cache, so it should hold a full address or null.
	 */
	private String litpic;
	/**
	 * arcurl has no setter, so only the seven-argument constructor can set it; an instance built
	 * with the no-arg constructor keeps it null.
	 */
	private String arcurl;

	public NewsRaiders() {
	}

	public NewsRaiders(String aid, String title, String shortTitle, String desc,
			String pubdate, String litpic, String arcurl) {
		this.aid = aid;
		this.title = title;
		this.shortTitle = shortTitle;
		this.desc = desc;
		this.pubdate = pubdate;
		this.litpic = litpic;
		this.arcurl = arcurl;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getArcurl() {
		return arcurl;
	}
}
