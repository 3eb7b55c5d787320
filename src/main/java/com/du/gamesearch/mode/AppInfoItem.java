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
