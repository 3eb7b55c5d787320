package com.du.gamesearch;

/**
 * AESKey处理类
 */
public class AESKey {

	/**
	 * getAESKey 方法
	 * <p>
	 * 获得加密密钥
	 * </p>
	 * 
	 * @return 返回值类型 String
	 */
	public static native String getAESKey();

}
