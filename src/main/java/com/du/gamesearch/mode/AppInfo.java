package com.du.gamesearch.mode;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.tools.PinyinUtils;

/**
 * An installed app as the manager lists and stores it; UpdatableAppInfo adds the server's update.
 */
public class AppInfo {
	private String id;
	private String packageName;
	private String className;
	private int versionCode;
	private long size;
	private String label;
	private String gameId;
	private boolean extra;
	private String action;
	private String version;
	private String md5;

	public AppInfo() {
	}

	/**
	 * name is the class the app is started with, label the name shown. forceUpdate, apkUrl, icon,
	 * time and flags are not kept: nothing reads them back.
	 */
	public AppInfo(String appId, String packageName, String name, int versionCode, long size,
			String label, boolean forceUpdate, String apkUrl, String icon, long time,
			String gameId, boolean extra, String action, int flags) {
		this.id = appId;
		this.packageName = packageName;
		this.className = name;
		this.versionCode = versionCode;
		this.size = size;
		this.label = label;
		this.gameId = gameId;
		this.extra = extra;
		this.action = action;
	}

	public String getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public long getSize() {
		return size;
	}

	public String getDisplayName() {
		return label;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameId() {
		return gameId;
	}

	public boolean getExtra() {
		return extra;
	}

	public String getAction() {
		return action;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * The index key of the installed list: up to three lower-case pinyin initials of the name, or
	 * '#'.
	 */
	public String getSortKey() {
		return PinyinUtils.toPinyinAbbreviation(label);
	}

	/**
	 * The icon of the installed package, or null when it is not installed.
	 */
	public Drawable getIcon() {
		try {
			return GameTingApplication.getInstance().getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
