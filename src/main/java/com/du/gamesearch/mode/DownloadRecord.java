/*
 * Immutable record of one stored download; all ten fields are final and set once by the
 * constructor, so a changed record means a new instance.
 */
package com.du.gamesearch.mode;

/**
 * A package's stored download record, kept by data.DataStore while its patch is merged.
 */
public class DownloadRecord {
	public final String url;
	public final String label;
	public final String fileName;
	public final boolean flag;
	public final int sourceType;
	public final String packageName;
	public final String version;
	public final int retryCount;
	/**
	 * reason and status are plain ints taken as given, with no range check here.
	 */
	public final int reason;
	public final int status;

	public DownloadRecord(String url, String label, String fileName, boolean flag, int sourceType,
			String packageName, String version, int retryCount, int reason, int status) {
		this.url = url;
		this.label = label;
		this.fileName = fileName;
		this.flag = flag;
		this.sourceType = sourceType;
		this.packageName = packageName;
		this.version = version;
		this.retryCount = retryCount;
		this.reason = reason;
		this.status = status;
	}
}
