/*
 * Plain record of id, position, name, icon and url, with inherited status fields.
 */
package com.du.gamesearch.data;

public class PromoItem extends BaseResponse{	
	public String id;
	public int position;
	public String name;
	public String icon;
	public String url;
}
