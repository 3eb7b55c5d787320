/*
 * Holds one pending update for a game: the new version as a string and a number, download and
 * patch URLs and sizes, publish date, server signature, icon, display name and flags. The fields
 * are package-private, so UpdatableAppInfo in the same package fills them directly without this
 * constructor. Callers outside the package read them through the getters.
 */
package com.du.gamesearch.mode;

import com.du.gamesearch.data.BaseResponse;

public class UpdatableItem extends BaseResponse {
	String gameId;
	String packageName;
	String name;
	int newVersionInt;
	String newVersion;
	String downloadUrl;
	long publishDate;
	String serverSign;
	long newSize;
	String iconUrl;
	String displayName;
	boolean forceUpdate;
	/**
	 * Set only from the constructor's enabledFlag argument and read by nothing here; isEnabled
	 * returns enabled instead.
	 */
	boolean isEnabledFlag;
	boolean enabled;
	String patchUrl;
	long patchSize;

	/**
	 * Leaves every field at its default (null, 0, false) for code that assigns the fields
	 * directly.
	 */
	public UpdatableItem() {

	}

	/**
	 * Takes two separate flags: enabled goes to enabled and enabledFlag to isEnabledFlag, unlike
	 * UpdatableAppInfo, which puts its enabledFlag into enabled.
	 */
	public UpdatableItem(String gameId, String packageName, String name,
			int newVersionInt, String newVersion, String downloadUrl,
			long publishDate, String serverSign, long newSize, String iconUrl,
			String label, boolean forceUpdate, boolean enabled,
			boolean enabledFlag, String patchUrl, long patchSize) {
		this.gameId = gameId;
		this.packageName = packageName;
		this.name = name;
		this.newVersionInt = newVersionInt;
		this.newVersion = newVersion;
		this.downloadUrl = downloadUrl;
		this.publishDate = publishDate;
		this.serverSign = serverSign;
		this.newSize = newSize;
		this.iconUrl = iconUrl;
		// label is stored as displayName, which getDisplayName returns.
		this.displayName = label;
		this.forceUpdate = forceUpdate;
		this.isEnabledFlag = enabledFlag;
		this.enabled = enabled;
		this.patchUrl = patchUrl;
		this.patchSize = patchSize;
	}

	public String getGameId() {
		return gameId;
	}

	public int getNewVersionInt() {
		return newVersionInt;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getPublishDate() {
		return publishDate;
	}

	public String getServerSign() {
		return serverSign;
	}

	public long getNewSize() {
		return newSize;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getPatchUrl() {
		return patchUrl;
	}

	public long getPatchSize() {
		return patchSize;
	}

	/**
	 * Leaves out displayName, forceUpdate, both flags, patchUrl and patchSize.
	 */
	@Override
	public String toString() {
		return "UpdatableItem [gameId=" + gameId + ", packageName="
				+ packageName + ", name=" + name + ", newVersionInt="
				+ newVersionInt + ", newVersion=" + newVersion
				+ ", downloadUrl=" + downloadUrl + ", publishDate="
				+ publishDate + ", serverSign=" + serverSign + ", newSize="
				+ newSize + ", iconUrl=" + iconUrl + "]";
	}

}
