package com.du.gamesearch.mode;

/**
 * One row of the download list: a download and its progress.
 */
public class AppInfoItem {
	private String packageName;
	private String name;
	private String downloadUrl;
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
		downloadUrl = mode.downloadUrl;
		gameId = mode.gameId;
		downloadId = mode.downloadId;
		time = mode.downloadId;
		currentBytes = mode.downloadedSize;
		totalBytes = mode.totalSize;
		status = mode.status;
		reason = mode.reason;
		savePath = mode.savePath;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getGameId() {
		return gameId;
	}

	public long getDownloadId() {
		return downloadId;
	}

	/**
	 * When the download was added; the list is sorted by it.
	 */
	public long getTime() {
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

	public long getCurrentBytes() {
		return currentBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setCurrentBytes(long currentBytes) {
		this.currentBytes = currentBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setReason(Integer reason) {
		this.reason = reason;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
