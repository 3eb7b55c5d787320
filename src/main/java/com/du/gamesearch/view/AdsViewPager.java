/*
 * A SlowScrollViewpager subclass for the ad strip that prepares image display options using the
 * ad_default drawable, plus an empty ad list; its constructor only passes through to the parent.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.du.gamesearch.R;
import com.du.gamesearch.image.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * @ClassName： AdsViewPager.java
 * @Description： 广告条
 */
public class AdsViewPager extends SlowScrollViewpager{
	
	private DisplayImageOptions defaultOptions = ImageLoaderHelper.buildOptions(R.drawable.ad_default);
	private ArrayList ads = new ArrayList();
	
	public AdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
