package com.du.gamesearch.mode;

/**
 * One row of the download list: a download and its progress.
 */
public class AppInfoItem {
	private String packageName;
	private String name;
	private String appId;
	private String gameId;
	private long downloadId;
	private long time;
	private long currentBytes;
	private long totalBytes;
	private int status;
	private Integer reason;
	private String savePath;

	/**
	 * The row of a stored download. Download ids grow with each new download, so the id stands
	 * for when it was added.
	 */
	public AppInfoItem(PackageMode mode) {
		packageName = mode.packageName;
		name = mode.label;
		appId = mode.downloadUrl;
		gameId = mode.gameId;
		downloadId = mode.downloadId;
		time = mode.downloadId;
		currentBytes = mode.downloadedSize;
		totalBytes = mode.totalSize;
		status = mode.status;
		reason = mode.reason;
		savePath = mode.savePath;
	}

	public String a() {
		return packageName;
	}

	public String b() {
		return name;
	}

	public String m() {
		return appId;
	}

	public String o() {
		return gameId;
	}

	public long getDownloadId() {
		return downloadId;
	}

	/**
	 * When the download was added; the list is sorted by it.
	 */
	public long l() {
		return time;
	}

	/**
	 * One of PackageMode's status values.
	 */
	public int getStatus() {
		return status;
	}

	public String getSavePath() {
		return savePath;
	}

	public long g() {
		return currentBytes;
	}

	public long h() {
		return totalBytes;
	}

	public void a(long currentBytes) {
		this.currentBytes = currentBytes;
	}

	public void b(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public void a(int status) {
		this.status = status;
	}

	public void a(Integer reason) {
		this.reason = reason;
	}

	public void c(long downloadId) {
		this.downloadId = downloadId;
	}

	public void c(String savePath) {
		this.savePath = savePath;
	}
}
