/*
 * Holds the status that every parsed reply shares (error code, message, tag and a type number),
 * plus one logger used by all subclasses.
 */
package com.du.gamesearch.data;

import com.du.gamesearch.api.ResponseParser;
import com.du.gamesearch.tools.DebugLogger;

public class BaseResponse {
	protected static DebugLogger log = DebugLogger.getLogger(ResponseParser.class.getName());
	protected int type;
	/**
	 * Stays -1 until a subclass's parse stores the server's code, so parsing that fails earlier
	 * also leaves -1.
	 */
	protected int errorCode = -1;
	protected String errorMsg;
	protected String tag;
	
	public void setType(int type) {
		this.type = type;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getType() {
		return type;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public String getTag() {
		return tag;
	}
	
}
