/*
 * Mutable row of saved favourites, filled through setters after the no-arg constructor.
 * collecttype tells an item entry from an article entry, and the other fields match NewsRaiders'
 * article fields.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * Row of the collect table.
 */
public class CollectData {

	/**
	 * aid is an int here but a String in NewsRaiders, so copying between the two needs a
	 * conversion.
	 */
	private int aid;
	private String title;
	private String shortTitle;
	private String desc;
	private String pubdate;
	private String litpic;
	private String arcurl;
	/** 1 an item of the database, otherwise an article */
	private int collecttype;

	public CollectData() {
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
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

	public void setArcurl(String arcurl) {
		this.arcurl = arcurl;
	}

	public int getCollecttype() {
		return collecttype;
	}

	public void setCollecttype(int collecttype) {
		this.collecttype = collecttype;
	}
}
