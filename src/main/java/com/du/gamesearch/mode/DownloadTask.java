/*
 * Mutable bundle describing one download request, filled through setters before it is handed on.
 * Only the core identity fields, sizes, source type and the patch flag have getters; the
 * descriptive and launch fields are written here and have no reader in this class. Nothing is
 * checked or derived: each setter stores its value as given.
 */
package com.du.gamesearch.mode;

/**
 * What a screen fills in before DownloadManager.startDownload: the game to download and how to file
 * it. fileSize is the size of the package to download; diffUpdate marks a patch download.
 */
public class DownloadTask {
	/**
	 * Game id, package name, url, game name and version name have both a getter and a setter; each
	 * is null until set.
	 */
	private String gameId;
	private String packageName;
	private String downloadUrl;
	private String gameName;
	private String iconUrl;
	private String versionName;
	/**
	 * Written by setVersionCode but never read here, unlike versionName.
	 */
	private int versionCode;
	/**
	 * 0 until setFileSize is called, as with every numeric and boolean field here; the String
	 * fields stay null.
	 */
	private long fileSize;
	private int sourceType;
	/**
	 * false by default, so a task counts as a full download unless setDiffUpdate(true) is called.
	 */
	private boolean diffUpdate;
	/**
	 * From signature through md5, each field has only a setter here, so its value cannot be read
	 * back from this class.
	 */
	private String signature;
	private String extra;
	private String savePath;
	private String gameType;
	private String launchAction;
	private String label;
	private String category;
	private String developer;
	private String className;
	private String action;
	private String priority;
	private String source;
	private String sourceId;
	private String description;
	private String md5;
	/**
	 * Kept by reference as passed, with no getter.
	 */
	private PackageMode packageMode;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		// Stored as given with no range check.
		this.sourceType = sourceType;
	}

	public boolean isDiffUpdate() {
		return diffUpdate;
	}

	public void setDiffUpdate(boolean diffUpdate) {
		this.diffUpdate = diffUpdate;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public void setLaunchAction(String launchAction) {
		this.launchAction = launchAction;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setPackageMode(PackageMode packageMode) {
		this.packageMode = packageMode;
	}
}
