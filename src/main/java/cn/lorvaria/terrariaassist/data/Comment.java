/*
 * Immutable reply record; all four values are fixed by the constructor, and dateline is kept as
 * text.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * A reply under a forum post.
 */
public class Comment {

	private int id;
	private String author;
	private String dateline;
	private String comment;

	public Comment(int id, String author, String dateline, String comment) {
		this.id = id;
		this.author = author;
		this.dateline = dateline;
		this.comment = comment;
	}

	public int getId() {
		return id;
	}

	public String getAuthor() {
		return author;
	}

	public String getDateline() {
		return dateline;
	}

	public String getComment() {
		return comment;
	}
}
