/*
 * Mutable record of one game from a list or detail reply, filled field by field and read by the
 * screens. Some fields have a getter and setter pair; the fields from category down to sourceId
 * have only a getter here and stay null or 0 unless written by other means, and downloadDiff has
 * only a setter. gameInfo and packageMode are public fields with no accessors, linking the item to
 * the key and state of its download.
 */
package com.du.gamesearch.mode;

/**
 * One game row of a list or detail reply, as data/*.parse fill it. packageMode is the download state
 * DownloadManager reports for it, looked up under gameInfo.
 */
public class GameItem {
	private String gameId;
	private String gameName;
	private String iconUrl;
	/**
	 * Size, download count and update time are kept as the strings given, with no parsing here.
	 */
	private String size;
	private String downloadCount;
	private String updateTime;
	private String downloadUrl;
	/**
	 * Float rating, 0 when never set.
	 */
	private float rating;
	private String packageName;
	/**
	 * Numeric version code, 0 when never set; compared as an int, unlike the versionName string.
	 */
	private int versionCode;
	private String versionName;
	private String description;
	private String developerId;
	private String developer;
	private String updateLog;
	/**
	 * Only written by setDownloadDiff; nothing in this class reads it.
	 */
	private String downloadDiff;
	private String gameType;
	private String category;
	private String className;
	private String label;
	private String launchAction;
	private String action;
	private String extra;
	/**
	 * The only int among the getter-only fields, so it reads 0 rather than null when unset.
	 */
	private int sourceType;
	private String signature;
	private String md5;
	private String savePath;
	private String source;
	private String subtitle;
	private String cacheKey;
	private String detailUrl;
	private String priority;
	private String sourceId;

	/**
	 * Left null until assigned directly; as a map key its equality uses only package name, game id
	 * and version code.
	 */
	public GameInfo gameInfo;
	/**
	 * Also assigned directly; it stays null until some state has been attached.
	 */
	public PackageMode packageMode;
	/** Cleared when a comment for the package is broadcast. */
	public boolean needComment;
	/** Reset to 0 when the package is installed. */
	public int installState;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeveloperId() {
		return developerId;
	}

	public void setDeveloperId(String developerId) {
		this.developerId = developerId;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public void setDownloadDiff(String downloadDiff) {
		// Stores the value unchanged; no matching getter exists in the class.
		this.downloadDiff = downloadDiff;
	}

	/** "2" marks a game that cannot be downloaded yet; the lists then hide its download button. */
	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getCategory() {
		return category;
	}

	public String getClassName() {
		return className;
	}

	public String getLabel() {
		return label;
	}

	public String getLaunchAction() {
		return launchAction;
	}

	public String getAction() {
		return action;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * Returns 0 for an item never given a source type.
	 */
	public int getSourceType() {
		return sourceType;
	}

	public String getSignature() {
		return signature;
	}

	public String getMd5() {
		return md5;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getSource() {
		return source;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getPriority() {
		return priority;
	}

	public String getSourceId() {
		return sourceId;
	}
}
