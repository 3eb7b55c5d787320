/*
 * Shows game categories as a plain text list. onCreateView inflates the layout and finds the
 * ListView. onActivityCreated then starts loading through a LoadingViewHelper tied to this
 * fragment and attaches CategoryItemClickListener. When onSuccess receives a CategoryListResponse,
 * it takes each category's name in order and shows them through a SimpleAdapter that maps
 * "textItem" to the row's text view. Load errors are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.du.gamesearch.R;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.CategoryListResponse;
import com.du.gamesearch.mode.GameCategory;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.work.LoadingViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationCategory extends Fragment implements GameHallCallback {
	
	
	/**
	 * Names shown in the list, kept in the same order as categoryItems so a row index matches a
	 * category.
	 */
	ArrayList categoryNames=new ArrayList();
	ArrayList categoryItems;
	private ListView categoryList;
	List adapterData;

	/**
	 * 请求分类以及显示出分类
	 */
	private void loadCategories() {
		// The helper is given this fragment and a CategoryLoadCallback, and load() sends the
		// request through them.
		LoadingViewHelper loadingViewHelper = new LoadingViewHelper(getActivity(),
				 new CategoryLoadCallback(this));
		loadingViewHelper.setFragment(this);
		loadingViewHelper.load();
	}
	
	private void showCategories(ArrayList categories) {
		// A new list of one-entry maps is built on each call, so the adapter shows only the names
		// passed in.
		adapterData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < categories.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("textItem", categories.get(i));
			adapterData.add(map);
		}
		// 生成列
		SimpleAdapter simpleadapter = new SimpleAdapter(getActivity(), adapterData, R.layout.game_app_cate_list_item,
				new String[] { "textItem" }, new int[] { R.id.list_text_item });
		categoryList.setAdapter(simpleadapter);
		categoryList.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.game_class_activity, null);
		categoryList = (ListView) rootView.findViewById(R.id.gv_game_class);
		return rootView;
		
	}

	@Override
	public void onSuccess(BaseResponse result) {
		CategoryListResponse response = (CategoryListResponse) result;
		categoryItems = response.getCategories();
		// categoryNames persists across calls, so it is emptied before names are appended in response order.
		categoryNames.clear();
		for (int i = 0; i < categoryItems.size(); i++) {
			categoryNames.add(((GameCategory) categoryItems.get(i)).getName());
		}
		showCategories(categoryNames);
	}

	@Override
	public void onError(int requestId, int code, int cachePolicy, String target) {
		
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		loadCategories();
		
		// categoryList was set in onCreateView, which runs before this method, so it is already
		// available here.
		categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
		
	}

	
    
}
