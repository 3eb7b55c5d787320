package com.du.gamesearch.mode;

/**
 * What DownloadManager.parseMark reads back from a download's app data.
 */
public class PackageMark {
	public String packageName;
	public String version;
	public int sourceType;
	public boolean flag;
	public String label;
	public String gameId;
}
