package com.du.gamesearch.mode;

/**
 * One banner of the recommend page: the server's bid, bicon and btype.
 */
public class AdItem {
	private String id;
	private String imageUrl;
	private int type;

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.imageUrl = icon;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
