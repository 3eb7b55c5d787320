/*
 * A pager adapter that shows one picture per page from a list of image urls, loading each into a
 * new ImageView through ImageLoaderHelper. Pages are created on demand and removed when the pager
 * destroys them, and the view itself is the key object for each page.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.du.gamesearch.R;
import com.du.gamesearch.image.ImageLoaderHelper;

import java.util.ArrayList;

/*
 * 分屏图片展示
 */
class PicturePagerAdapter extends PagerAdapter {
	
	public PicturePagerAdapter(GameDetailPicActivity activity, Context context, ArrayList imageUrls) {
		super();
		this.activity = activity;
		this.context = context;
		this.imageUrls = imageUrls;
	}

	/**
	 * The object received here is the ImageView returned by instantiateItem, so it can be removed
	 * from the pager directly.
	 */
	public void destroyItem(ViewGroup viewGroup, int position, Object object) {
		((ViewPager)viewGroup).removeView((View)object);
	}

	public int getCount()
	{
		return imageUrls.size();
	}

	/**
	 * Each page is a new ImageView that shows the default picture first. The same drawable is
	 * passed to showImageForEmptyUri() and showImageOnFail(). RGB_565 uses 2 bytes per pixel, not
	 * ARGB_8888's 4, and has no alpha.
	 */
	public Object instantiateItem(ViewGroup viewGroup, int position)
	{
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.game_pic_game_detail_default);
		// imageUrls must hold Strings; any other element type fails this cast.
		String imageUri = (String)imageUrls.get(position);
		DisplayImageOptions displayImageOptions = (new DisplayImageOptions.Builder())
				.showImageForEmptyUri(R.drawable.game_pic_game_detail_default)
                .showImageOnFail(R.drawable.game_pic_game_detail_default)
                .bitmapConfig( Bitmap.Config.RGB_565 ).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
		// The default image set above stays on screen until the load completes.
		ImageLoaderHelper.displayImageWithOptions(imageUri, imageView, displayImageOptions);
		((ViewPager)viewGroup).addView(imageView, 0);
		// Returning the view itself makes isViewFromObject a plain identity test.
		return imageView;
	}

	public boolean isViewFromObject(View view, Object object)
	{
		boolean flag;
		if(view == object)
		{
			flag = true;
		}else
		{
			flag = false;
		}
		return flag;
	}
	private Context context;
	private ArrayList imageUrls;
	
	private final GameDetailPicActivity activity;
}
