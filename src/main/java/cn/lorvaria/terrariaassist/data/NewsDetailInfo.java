/*
 * Mutable article detail with its text fields and a list of video addresses, which fits
 * VideoListAdapter's input. Values are set through setters after the no-arg constructor.
 */
package cn.lorvaria.terrariaassist.data;

import java.util.List;

/**
 * An article's details; list holds its video addresses.
 */
public class NewsDetailInfo {

	private String aid;
	private String title;
	private String url;
	private String pubdate;
	/**
	 * Null until setList is called; the list is stored by reference, not copied.
	 */
	private List<String> list;

	public NewsDetailInfo() {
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
