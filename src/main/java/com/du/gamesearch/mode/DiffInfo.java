package com.du.gamesearch.mode;

/**
 * The package whose downloaded patch is to be merged into a full apk.
 */
public class DiffInfo {
	public final PackageMode packageMode;

	public DiffInfo(PackageMode packageMode) {
		this.packageMode = packageMode;
	}
}
