/*
 * Wraps an installed app's AppInfo with the pending update held in an UpdatableItem, plus download
 * progress values that callers set and read back. The full constructor copies the update fields
 * into a new UpdatableItem. The update getters and both game-id accessors read or write that item,
 * not AppInfo's own state. isUpdatable combines the item's enabled flag with a per-game retry
 * count kept in the shared static AppState.retryCounts map.
 */
package com.du.gamesearch.mode;

import com.du.gamesearch.app.AppState;

public class UpdatableAppInfo extends AppInfo {
	/**
	 * Created only by the full constructor. After the no-arg constructor it stays null, so every
	 * accessor that reads it throws NullPointerException.
	 */
	private UpdatableItem updatableItem;
	private boolean ignoreUpdate;
	private long currentSize;
	private long totalSize;
	private String saveDest;
	private int apkStatus;
	private Integer apkReason;
	private long downloadId;
	private int mergeFailedCount;

	public UpdatableAppInfo() {
		super();
	}

	public UpdatableAppInfo(String appId, String packageName, String name,
			int versionCode, long size, String label, boolean forceUpdate,
			String apkUrl, String icon, long time, String newVersion,
			int newVersionInt, String downloadUrl, long publishDate,
			long newSize, boolean ignoreUpdate, String serverSign,
			String gameId, String iconUrl, boolean enabledFlag, String patchUrl,
			long patchSize) {
		// The last three AppInfo arguments are the fixed values true, null and -1, not taken from
		// this constructor's parameters.
		super(appId, packageName, name, versionCode, size, label, forceUpdate,
				apkUrl, icon, time, gameId, true, null, -1);
		this.updatableItem = new UpdatableItem();
		this.ignoreUpdate = ignoreUpdate;
		this.updatableItem.newVersion = newVersion;
		this.updatableItem.newVersionInt = newVersionInt;
		this.updatableItem.downloadUrl = downloadUrl;
		this.updatableItem.publishDate = publishDate;
		this.updatableItem.newSize = newSize;
		this.updatableItem.serverSign = serverSign;
		this.updatableItem.gameId = gameId;
		this.updatableItem.iconUrl = iconUrl;
		// The enabledFlag parameter goes into the item's enabled field, which isUpdatable reads.
		this.updatableItem.enabled = enabledFlag;
		// label fills both AppInfo's label and the item's displayName.
		this.updatableItem.displayName = label;
		this.updatableItem.forceUpdate = forceUpdate;
		this.updatableItem.patchUrl = patchUrl;
		this.updatableItem.patchSize = patchSize;
	}

	/**
	 * Passes when there is no count map, the game has no entry, or its count is below 2; a count
	 * of 2 or more blocks it. Map values must be Integers, or the cast throws ClassCastException.
	 */
	private boolean isUnderRetryLimit(String gameId) {
		return (AppState.retryCounts == null)
				|| (!AppState.retryCounts.containsKey(gameId))
				|| (((Integer) AppState.retryCounts.get(gameId)).intValue() < 2);
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setApkStatus(int apkStatus) {
		this.apkStatus = apkStatus;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public void setApkReason(Integer apkReason) {
		this.apkReason = apkReason;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public String getDownloadUrl() {
		return this.updatableItem.downloadUrl;
	}

	public void setDownloadId(long id) {
		this.downloadId = id;
	}

	public void setSaveDest(String saveDest) {
		this.saveDest = saveDest;
	}

	public int getNewVersionInt() {
		return this.updatableItem.newVersionInt;
	}

	/**
	 * Writes only the item's gameId, the same field getGameId below returns.
	 */
	@Override
	public void setGameId(String gameId) {
		this.updatableItem.gameId = gameId;
	}

	public String getNewVersion() {
		return this.updatableItem.newVersion;
	}

	public long getNewSize() {
		return this.updatableItem.newSize;
	}

	public boolean isIgnoreUpdate() {
		return this.ignoreUpdate;
	}

	public String getIconUrl() {
		return this.updatableItem.iconUrl;
	}

	/**
	 * Example: enabled with a retry count of 1 gives true; enabled with a count of 2 gives false.
	 */
	public boolean isUpdatable() {
		return (this.updatableItem.enabled)
				&& (isUnderRetryLimit(this.updatableItem.getGameId()));
	}

	public long getPatchSize() {
		return this.updatableItem.patchSize;
	}

	public String getPatchUrl() {
		return this.updatableItem.patchUrl;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getSaveDest() {
		return saveDest;
	}

	@Override
	public String getGameId() {
		return updatableItem.gameId;
	}

	public int getApkStatus() {
		return apkStatus;
	}

	@Override
	public String getDisplayName() {
		return super.getDisplayName();
	}

	@Override
	public String toString() {
		return "UpdatableAppInfo [updatableItem=" + updatableItem + ", ignoreUpdate="
				+ ignoreUpdate + ", currtentSize=" + currentSize
				+ ", totalSize=" + totalSize + ", saveDest=" + saveDest
				+ ", apkStatus=" + apkStatus + ", apkReason=" + apkReason
				+ ", downloadId=" + downloadId + ", mergeFailedCount="
				+ mergeFailedCount + "]";
	}

	
}
