package com.du.gamesearch.mode;

/**
 * A game's name and id, as the tag-201 reply lists them.
 */
public class NameIdItem {
	String name;
	String id;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
