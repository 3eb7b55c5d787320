package com.du.gamesearch.mode;

import java.io.Serializable;

/**
 * One game or app category; the category lists travel in Intent extras, hence Serializable.
 */
public class GameCategory implements Serializable {
	private String id;
	private String icon;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
