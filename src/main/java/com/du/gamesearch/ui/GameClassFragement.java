/*
 * Shows game categories as a list with one name per row. onActivityCreated starts a
 * LoadingViewHelper load with a GameClassFragmentCallback and attaches GameClassItemClickListener.
 * onSuccess casts the response to CategoryListResponse, keeps the GameCategory objects in items
 * and their names in categoryNames, and binds the names through a SimpleAdapter. listView is set
 * in onCreateView, which the fragment lifecycle runs before onActivityCreated.
 */
package com.du.gamesearch.ui;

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

/**
 * Game Classes Fragment
 * 
 */
public class GameClassFragement extends Fragment implements GameHallCallback
{

	/* UI components */
	private ListView listView;
	/**
	 * Names are cleared and refilled on every success, so they stay aligned with items.
	 */
	ArrayList categoryNames = new ArrayList();
	ArrayList items;

	// loads the categories through a loading helper
	private void loadCategories()
	{
		LoadingViewHelper loadCallback = new LoadingViewHelper(getActivity(),
				new GameClassFragmentCallback(this));
		loadCallback.setFragment(this);
		loadCallback.load();
	}

	private void showCategories(ArrayList items)
	{
		// The list is made visible only for a non-empty list and is not hidden here for an empty
		// one.
		if (items != null && items.size() > 0)
		{
			this.listView.setVisibility(View.VISIBLE);
		}
		List<Map<String, Object>> categoryData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < items.size(); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			// Each row is a map under "textItem", bound to list_text_item; names ["Action",
			// "Puzzle"] give two rows.
			map.put("textItem", items.get(i));
			categoryData.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(getActivity(), categoryData,
				R.layout.game_category_list_item, new String[] { "textItem" },
				new int[] { R.id.list_text_item });
		this.listView.setAdapter(mSimpleAdapter);
	}

	/**
	 * Errors are not handled, so the list keeps whatever it showed before.
	 */
	@Override
	public void onError(int requestType, int requestId, int statusCode, String rawResponseData)
	{

	}

	@Override
	public void onSuccess(BaseResponse response)
	{
		CategoryListResponse rsp = (CategoryListResponse) response;
		this.items = rsp.getCategories();
		// Clearing first lets a repeated success replace the names instead of appending
		// duplicates.
		categoryNames.clear();
		for (int i = 0; i < items.size(); i++)
		{
			categoryNames.add(((GameCategory) items.get(i)).getName());
		}
		this.showCategories(categoryNames);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		loadCategories();

		listView.setOnItemClickListener(new GameClassItemClickListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated without a parent, so the view is not attached here and the fragment manager
		// attaches the returned view.
		View view = inflater.inflate(R.layout.game_class_activity, null);
		listView = (ListView) view.findViewById(R.id.gv_game_class);
		return view;
	}
}
