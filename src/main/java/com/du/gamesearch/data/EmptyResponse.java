package com.du.gamesearch.data;

/*
 * 自定义空响应类型
 * */
public class EmptyResponse extends BaseResponse {

}
