/*
 * Immutable record of one app in a list. All 18 values are fixed by the constructor and there are
 * no setters, so changing any value means building a new instance.
 */
package cn.lorvaria.terrariaassist.data;

/**
 * One app of the app list.
 */
public class AppListItemData {

	private int id;
	private String name;
	private String shortName;
	/** 图标地址 */
	private String imageUrl;
	private String version;
	/**
	 * Size is a float and grade is an int; neither is range-checked.
	 */
	private float size;
	private int grade;
	private int classId;
	private String token;
	private String packageName;
	private int versionCode;
	/**
	 * Booleans use is-prefixed getters (isZt, isKa) rather than get.
	 */
	private boolean zt;
	private boolean ka;
	private String typename;
	private String remark;
	private int did;
	private String zq;
	private String downloadUrl;

	/**
	 * Argument order must match the field order exactly. Several neighbours share a type (name,
	 * shortName, imageUrl and version are all String), so a swapped argument still compiles.
	 */
	public AppListItemData(int id, String name, String shortName, String imageUrl,
			String version, float size, int grade, int classId, String token,
			String packageName, int versionCode, boolean zt, boolean ka, String typename,
			String remark, int did, String zq, String downloadUrl) {
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.imageUrl = imageUrl;
		this.version = version;
		this.size = size;
		this.grade = grade;
		this.classId = classId;
		this.token = token;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.zt = zt;
		this.ka = ka;
		this.typename = typename;
		this.remark = remark;
		this.did = did;
		this.zq = zq;
		this.downloadUrl = downloadUrl;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getVersion() {
		return version;
	}

	public float getSize() {
		return size;
	}

	public int getGrade() {
		return grade;
	}

	public int getClassId() {
		return classId;
	}

	public String getToken() {
		return token;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean isZt() {
		return zt;
	}

	public boolean isKa() {
		return ka;
	}

	public String getTypename() {
		return typename;
	}

	public String getRemark() {
		return remark;
	}

	public int getDid() {
		return did;
	}

	public String getZq() {
		return zq;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
