package com.du.gamesearch.mode;

/**
 * Key of DownloadManager's package-state map for one listed game. Two keys are equal when they
 * name the same game, package and version code.
 */
public class GameInfo {
	public String packageName;
	public String gameId;
	public int versionCode;
	public String versionName;
	public String downloadUrl;
	public String iconUrl;
	public String gameName;
	public String subtitle;
	public String developer;
	public String category;
	public String fileSize;
	public String signature;
	public String md5;
	public String cacheKey;
	public String detailUrl;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof GameInfo)) {
			return false;
		}
		GameInfo other = (GameInfo) o;
		return versionCode == other.versionCode && same(packageName, other.packageName)
				&& same(gameId, other.gameId);
	}

	@Override
	public int hashCode() {
		int h = packageName == null ? 0 : packageName.hashCode();
		h = h * 31 + (gameId == null ? 0 : gameId.hashCode());
		return h * 31 + versionCode;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
