/*
 * Mutable record of a forum board, filled through setters after the no-arg constructor. The
 * counters are ints that default to 0.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * A forum board.
 */
public class PlateData {

	private String name;
	private int threads;
	private int todayposts;
	private int favtimes;
	private String icon;
	/**
	 * Stored as an int rather than a boolean, so whatever value the source sends is kept
	 * unchanged.
	 */
	private int isfavorite;

	public PlateData() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getThreads() {
		return threads;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public int getTodayposts() {
		return todayposts;
	}

	public void setTodayposts(int todayposts) {
		this.todayposts = todayposts;
	}

	public int getFavtimes() {
		return favtimes;
	}

	public void setFavtimes(int favtimes) {
		this.favtimes = favtimes;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIsfavorite() {
		return isfavorite;
	}

	public void setIsfavorite(int isfavorite) {
		this.isfavorite = isfavorite;
	}
}
