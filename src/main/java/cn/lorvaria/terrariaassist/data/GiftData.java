/*
 * Gift card record built in one constructor call. Only cardNo and id have setters, so those are
 * the two values that can change after construction.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * A gift card.
 */
public class GiftData {

	private int aid;
	private String title;
	/** 有效期开始 */
	private String dateline;
	/** 有效期结束 */
	private String endline;
	private String content;
	private String method;
	private String cardNo;
	private int number;
	private int status;
	private int proportion;
	private String icon;
	private String gameName;
	private int id;

	/**
	 * Thirteen arguments in field order. aid, number, status, proportion and id are all ints, so a
	 * swapped argument still compiles.
	 */
	public GiftData(int aid, String title, String dateline, String endline,
			String content, String method, String cardNo, int number, int status,
			int proportion, String icon, String gameName, int id) {
		this.aid = aid;
		this.title = title;
		this.dateline = dateline;
		this.endline = endline;
		this.content = content;
		this.method = method;
		this.cardNo = cardNo;
		this.number = number;
		this.status = status;
		this.proportion = proportion;
		this.icon = icon;
		this.gameName = gameName;
		this.id = id;
	}

	public int getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getDateline() {
		return dateline;
	}

	public String getEndline() {
		return endline;
	}

	public String getContent() {
		return content;
	}

	public String getMethod() {
		return method;
	}

	public String getCardNo() {
		return cardNo;
	}

	/**
	 * Lets a card number be filled in after the gift was built.
	 */
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getNumber() {
		return number;
	}

	public int getStatus() {
		return status;
	}

	public int getProportion() {
		return proportion;
	}

	public String getIcon() {
		return icon;
	}

	public String getGameName() {
		return gameName;
	}

	public int getId() {
		return id;
	}

	/**
	 * id can be replaced after construction, unlike aid.
	 */
	public void setId(int id) {
		this.id = id;
	}
}
