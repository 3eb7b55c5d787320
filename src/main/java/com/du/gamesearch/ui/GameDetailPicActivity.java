/*
 * Shows a title-less, swipeable gallery of picture URLs that the launching intent supplies,
 * opening at the index it also supplies. onCreate reads both extras, builds the pager adapter over
 * the list, selects the start page, then wires the back button and the pager listeners. onClick
 * finishes the activity and is registered on the pager itself.
 */
package com.du.gamesearch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.du.gamesearch.R;

import java.util.ArrayList;

public class GameDetailPicActivity extends Activity implements View.OnClickListener{
	private ArrayList picUrls;
	private ViewPager viewPager;
	private PicturePagerAdapter adapter;
	RelativeLayout titleLayout;
	private View backButton;
	private void initListeners()
	{
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setOnTouchListener(new PicTouchListener(this));
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_detail_summary_pic);
		// getExtras() returns null when the intent has no extras, so launching without them fails
		// on the next line; a missing "position" reads as 0.
		Bundle bundle = getIntent().getExtras(); 
		picUrls = bundle.getStringArrayList("DetailPicList");
		int position = bundle.getInt("position");
		this.viewPager = (ViewPager)findViewById(R.id.game_detail_pager);
		adapter = new PicturePagerAdapter(this,this,picUrls);
		this.viewPager.setAdapter(adapter);
		// Selecting the page only works after setAdapter, since until then the pager has no pages.
		this.viewPager.setCurrentItem(position);
		titleLayout = (RelativeLayout)findViewById(R.id.title);
		backButton = findViewById(R.id.iv_back_game_detail_act);
		backButton.setOnClickListener(new PicCloseClickListener(this));
		initListeners();
		viewPager.setOnClickListener(this);
	}
	
	
}
