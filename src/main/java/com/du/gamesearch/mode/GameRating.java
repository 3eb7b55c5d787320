/*
 * Carries a game's rating summary as the server sends it: an average plus how many users gave each
 * star value from five down to one. The setters fill it and the getters return the counts
 * unchanged, as strings.
 */
package com.du.gamesearch.mode;

/**
 * The starinfo part of a game detail reply; every value is kept as the server's string.
 */
public class GameRating {
	private String averageStar;
	private String total;
	private String five;
	private String four;
	private String three;
	private String two;
	private String one;

	public void setAverageStar(String averageStar) {
		this.averageStar = averageStar;
	}

	/**
	 * The user count is kept as total, so getTotal returns what this setter stored.
	 */
	public void setUserCount(String userCount) {
		this.total = userCount;
	}

	public void setFiveStarCount(String count) {
		this.five = count;
	}

	public void setFourStarCount(String count) {
		this.four = count;
	}

	public void setThreeStarCount(String count) {
		this.three = count;
	}

	public void setTwoStarCount(String count) {
		this.two = count;
	}

	public void setOneStarCount(String count) {
		this.one = count;
	}

	public String getTotal() {
		return total;
	}

	public String getFive() {
		return five;
	}

	public String getFour() {
		return four;
	}

	public String getThree() {
		return three;
	}

	public String getTwo() {
		return two;
	}

	public String getOne() {
		return one;
	}
}
