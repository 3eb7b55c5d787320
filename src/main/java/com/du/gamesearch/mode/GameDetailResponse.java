/*
 * Holds a keyword list set by its caller; getKeywords returns null until setKeywords runs.
 */
package com.du.gamesearch.mode;

import com.du.gamesearch.data.BaseResponse;

import java.util.List;

/**
 * The hot-keyword reply (tag 15091).
 */
public class GameDetailResponse extends BaseResponse {
	private List<String> keywords;

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public List<String> getKeywords() {
		return keywords;
	}
}
