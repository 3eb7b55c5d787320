package com.du.gamesearch.mode;

import com.du.gamesearch.data.BaseResponse;

import java.util.List;

/**
 * Response wrapper with no setter; getData returns null until data is assigned elsewhere.
 */
public class WhiteList extends BaseResponse {
	List data;

	public List getData() {
		return data;
	}

	@Override
	public String toString() {
		return "WhiteList [data=" + data + "]";
	}
	
}
