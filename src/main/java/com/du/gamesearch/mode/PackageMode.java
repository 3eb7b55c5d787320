package com.du.gamesearch.mode;

/**
 * Download and install state of one package, as DownloadManager reports it to the lists.
 * <p>
 * status holds one of the bit values the screens switch on: 0 not downloaded, 4 pending, 8 running,
 * 16 paused, 32 failed, 64 and 524288 downloaded, 128 and 262144 checking a diff update, 256 merge
 * failed, 512 merged and ready to install, 1024 installing, 2048 install failed, 4096 installed,
 * 8192 update available, 16384 diff (patch) update available; 32768 and 65536 are left alone.
 * <p>
 * For a diff update totalSize is the full package, patchSize the patch that is downloaded, so
 * totalSize - patchSize is the part saved.
 */
public class PackageMode {
	public String packageName;
	public String downloadUrl;
	public String label;
	public String gameId;
	public String iconUrl;
	public String signature;
	public int sourceType;
	public long downloadId;
	public String savePath;
	public String fileName;
	public int status;
	/** Why a download stopped or failed; 803 is a pause by the user. */
	public Integer reason;
	public long downloadedSize;
	public long totalSize;
	public long patchSize;
	public boolean diffUpdate;
	/** Failed merges of a diff update; from 2 on the full package is downloaded again. */
	public int failCount;
	/** The version being downloaded (the server's). */
	public String newVersionName;
	public int newVersionCode;
	/** The version installed on the device. */
	public String installedVersionName;
	public int installedVersionCode;
	public String extra;
	public String className;
	public String developer;
	public String priority;
	public String sourceId;
	public String description;

	public PackageMode(String packageName, String downloadUrl, String label,
			String newVersionName, int sourceType, long downloadId, String savePath,
			String fileName, int status, Integer reason, long downloadedSize,
			long totalSize, boolean diffUpdate) {
		this.packageName = packageName;
		this.downloadUrl = downloadUrl;
		this.label = label;
		this.newVersionName = newVersionName;
		this.sourceType = sourceType;
		this.downloadId = downloadId;
		this.savePath = savePath;
		this.fileName = fileName;
		this.status = status;
		this.reason = reason;
		this.downloadedSize = downloadedSize;
		this.totalSize = totalSize;
		this.diffUpdate = diffUpdate;
	}
}
