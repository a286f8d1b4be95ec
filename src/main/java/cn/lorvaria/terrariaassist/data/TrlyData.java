/*
 * Mutable row of the local crafting table, filled field by field through setters. CompAdapter
 * lists these rows by icon and name and passes id on to open the row's details.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * Row of the local crafting table tp_terraria_hcb.
 */
public class TrlyData {

	/**
	 * Sent as the "id" extra when CompAdapter opens the detail screen, so it must match the
	 * table's key.
	 */
	private int id;
	private String name;
	/**
	 * CompAdapter prefixes a fixed base address to this value, so it holds a relative path. When
	 * it is null, no image is loaded.
	 */
	private String icon;
	/** crafting station, 1 to 9 */
	private int type;
	/** 合成材料 */
	private String component;
	private String property;
	private String remarks;
	/**
	 * These int fields default to 0 and are only stored and returned; nothing here reads them.
	 */
	private int senddata;
	private int pubdata;
	private int uid;
	private int uuid;

	public TrlyData() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getSenddata() {
		return senddata;
	}

	public void setSenddata(int senddata) {
		this.senddata = senddata;
	}

	public int getPubdata() {
		return pubdata;
	}

	public void setPubdata(int pubdata) {
		this.pubdata = pubdata;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUuid() {
		return uuid;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}
}
