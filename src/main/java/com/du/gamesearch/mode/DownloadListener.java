package com.du.gamesearch.mode;

/**
 * Result of a start, restart or resume handed to DownloadManager. reason is the error code when
 * successful is false.
 */
public interface DownloadListener {

	void onDownloadResult(String url, boolean successful, long downloadId, String savePath, Integer reason);

	void onRestartDownloadResult(String url, String savePath, boolean successful, Integer reason);

	void onResumeDownloadResult(String url, boolean successful, Integer reason);
}
