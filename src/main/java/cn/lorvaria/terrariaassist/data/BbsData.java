/*
 * Forum topic or post with two constructors. The long one fills a post, including its floor and
 * attached images. The short one fills only the topic-list fields. Setters let a few fields, such
 * as author, message and authorid, change later.
 */
package cn.lorvaria.terrariaassist.data;

import java.util.List;

/**
 * A forum topic or post.
 */
public class BbsData {

	private int pid;
	private int tid;
	/** 1 when this post opens the topic */
	private int first;
	private String subject;
	private String dateline;
	private String author;
	private int authorid;
	private String authoricon;
	/**
	 * Views and replies are kept as text, not counts.
	 */
	private String views;
	private String replies;
	private String message;
	private int floor;
	/**
	 * Left null by the topic constructor, so a caller iterating it must check for null first.
	 */
	private List<BbsImageUrl> imageUrlList;

	public BbsData() {
	}

	/**
	 * authorid is not a parameter here either; set it afterwards if needed.
	 */
	public BbsData(int pid, int tid, int first, String subject, String dateline,
			String author, String authoricon, String views, String replies,
			String message, int floor, List<BbsImageUrl> imageUrlList) {
		this.pid = pid;
		this.tid = tid;
		this.first = first;
		this.subject = subject;
		this.dateline = dateline;
		this.author = author;
		this.authoricon = authoricon;
		this.views = views;
		this.replies = replies;
		this.message = message;
		this.floor = floor;
		this.imageUrlList = imageUrlList;
	}

	/**
	 * Topic form: pid, first and floor stay 0, and message and imageUrlList stay null.
	 */
	public BbsData(int tid, String subject, String dateline, String author,
			String authoricon, String views, String replies) {
		this.tid = tid;
		this.subject = subject;
		this.dateline = dateline;
		this.author = author;
		this.authoricon = authoricon;
		this.views = views;
		this.replies = replies;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getFirst() {
		return first;
	}

	public String getSubject() {
		return subject;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public String getAuthoricon() {
		return authoricon;
	}

	public void setAuthoricon(String authoricon) {
		this.authoricon = authoricon;
	}

	public String getViews() {
		return views;
	}

	public String getReplies() {
		return replies;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getFloor() {
		return floor;
	}

	public List<BbsImageUrl> getImageUrlList() {
		return imageUrlList;
	}
}
