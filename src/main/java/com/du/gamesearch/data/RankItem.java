/*
 * Plain record of title, summary, rank, icon and url, with inherited status fields.
 */
package com.du.gamesearch.data;

public class RankItem extends BaseResponse{	
	public String title;
	public String summary;
	public int rank;
	public String icon;
	public String url;
}
