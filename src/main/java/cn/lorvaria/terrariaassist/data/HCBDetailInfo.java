/*
 * Mutable bag of one item's details, filled through setters after the no-arg constructor. Every
 * field is a String, numeric stats included, and any field not set stays null.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * Details of one item of the item database.
 */
public class HCBDetailInfo {

	/**
	 * id and oid are both text identifiers and are not parsed.
	 */
	private String id;
	private String oid;
	private String quality;
	private String enname;
	private String name;
	/**
	 * Named classStr because class is a reserved word in Java.
	 */
	private String classStr;
	private String detailclass;
	private String gain;
	private String icon;
	private String explain;
	/**
	 * composeNum and composeData are separate strings; nothing here checks that they agree.
	 */
	private String composeNum;
	private String composeData;
	private String drop;
	private String npc;
	private String price;
	private String buyTerm;
	/**
	 * These combat and tool stats are text, so sorting or arithmetic needs parsing first. A
	 * missing stat reads as null, not 0.
	 */
	private String attack;
	private String attackMode;
	private String defense;
	private String dig;
	private String fell;
	private String hammer;
	private String crit;
	private String speed;
	private String repel;
	private String magicCap;
	private String manacost;
	private String movingSpeed;
	private String toolRange;
	/**
	 * These prefixed fields follow the same all-text rule. Their accessors capitalise the first
	 * letter (getXDamage, getADamage, getBCrit, getCSpeed), which matters for any tool that maps
	 * names by bean convention.
	 */
	private String xDamage;
	private String xCrit;
	private String xSpeed;
	private String waving;
	private String aDamage;
	private String bCrit;
	private String cSpeed;
	private String mana;

	/**
	 * No-arg constructor, so a parser can create the object and set only the fields present in its
	 * input.
	 */
	public HCBDetailInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassStr() {
		return classStr;
	}

	public void setClassStr(String classStr) {
		this.classStr = classStr;
	}

	public String getDetailclass() {
		return detailclass;
	}

	public void setDetailclass(String detailclass) {
		this.detailclass = detailclass;
	}

	public String getGain() {
		return gain;
	}

	public void setGain(String gain) {
		this.gain = gain;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getComposeNum() {
		return composeNum;
	}

	public void setComposeNum(String composeNum) {
		this.composeNum = composeNum;
	}

	public String getComposeData() {
		return composeData;
	}

	public void setComposeData(String composeData) {
		this.composeData = composeData;
	}

	public String getDrop() {
		return drop;
	}

	public void setDrop(String drop) {
		this.drop = drop;
	}

	public String getNpc() {
		return npc;
	}

	public void setNpc(String npc) {
		this.npc = npc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBuyTerm() {
		return buyTerm;
	}

	public void setBuyTerm(String buyTerm) {
		this.buyTerm = buyTerm;
	}

	public String getAttack() {
		return attack;
	}

	public void setAttack(String attack) {
		this.attack = attack;
	}

	public String getAttackMode() {
		return attackMode;
	}

	public void setAttackMode(String attackMode) {
		this.attackMode = attackMode;
	}

	public String getDefense() {
		return defense;
	}

	public void setDefense(String defense) {
		this.defense = defense;
	}

	public String getDig() {
		return dig;
	}

	public void setDig(String dig) {
		this.dig = dig;
	}

	public String getFell() {
		return fell;
	}

	public void setFell(String fell) {
		this.fell = fell;
	}

	public String getHammer() {
		return hammer;
	}

	public void setHammer(String hammer) {
		this.hammer = hammer;
	}

	public String getCrit() {
		return crit;
	}

	public void setCrit(String crit) {
		this.crit = crit;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getRepel() {
		return repel;
	}

	public void setRepel(String repel) {
		this.repel = repel;
	}

	public String getMagicCap() {
		return magicCap;
	}

	public void setMagicCap(String magicCap) {
		this.magicCap = magicCap;
	}

	public String getManacost() {
		return manacost;
	}

	public void setManacost(String manacost) {
		this.manacost = manacost;
	}

	public String getMovingSpeed() {
		return movingSpeed;
	}

	public void setMovingSpeed(String movingSpeed) {
		this.movingSpeed = movingSpeed;
	}

	public String getToolRange() {
		return toolRange;
	}

	public void setToolRange(String toolRange) {
		this.toolRange = toolRange;
	}

	/**
	 * Getter and setter names keep the capital X; a lookup by property name has to use that
	 * spelling.
	 */
	public String getXDamage() {
		return xDamage;
	}

	public void setXDamage(String xDamage) {
		this.xDamage = xDamage;
	}

	public String getXCrit() {
		return xCrit;
	}

	public void setXCrit(String xCrit) {
		this.xCrit = xCrit;
	}

	public String getXSpeed() {
		return xSpeed;
	}

	public void setXSpeed(String xSpeed) {
		this.xSpeed = xSpeed;
	}

	public String getWaving() {
		return waving;
	}

	public void setWaving(String waving) {
		this.waving = waving;
	}

	public String getADamage() {
		return aDamage;
	}

	public void setADamage(String aDamage) {
		this.aDamage = aDamage;
	}

	public String getBCrit() {
		return bCrit;
	}

	public void setBCrit(String bCrit) {
		this.bCrit = bCrit;
	}

	public String getCSpeed() {
		return cSpeed;
	}

	public void setCSpeed(String cSpeed) {
		this.cSpeed = cSpeed;
	}

	public String getMana() {
		return mana;
	}

	public void setMana(String mana) {
		this.mana = mana;
	}
}
