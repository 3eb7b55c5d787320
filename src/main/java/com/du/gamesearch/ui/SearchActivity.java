/*
 * Search entry screen: a text box with a hint, a length filter and listeners, a grid of hot
 * keywords, and a list of matching game names. onCreate builds the views, opens the keyboard and
 * requests 15 hot keywords with a SearchResponseCallback. showKeywords refills keywordItems, the
 * list the grid adapter was built on, and posts UI updates through handler. searchGames sends a
 * paged search whose results showSearchIndex lists by name, and submitting opens
 * SearchResultActivity with the trimmed query and then finishes this screen. onDestroy cancels the
 * last search request.
 */
package com.du.gamesearch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.du.gamesearch.R;
import com.du.gamesearch.mode.GameDetailResponse;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.ChineseLengthFilter;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	AutoCompleteTextView searchEdit;
	GridView keywordGrid;
	int[] randomIndices;
	List results;
	GameDetailResponse searchHotList;
	SimpleAdapter keywordAdapter;
	Button changeKeywordsButton;
	ListView searchIndexList;
	View clearButton;
	int requestId;
	/**
	 * Created with the activity on the main thread, so work posted to it runs on the UI thread.
	 */
	Handler handler = new Handler();

	boolean isNavigating = false;

	// 搜索关键词
	ArrayList keywordItems = new ArrayList();
	/**
	 * Page size passed to every requestSearch call.
	 */
	private int resultLimit = 20;

	// 设置过滤器
	private InputFilter[] inputFilters = new InputFilter[] { new ChineseLengthFilter(
			60) };
	
	private int keywordCount = 5;
	private View backView;

	private void initViews() {

		findViewById(R.id.btn_search).setOnClickListener(this);

		searchEdit = (AutoCompleteTextView) findViewById(R.id.edit_search);
		changeKeywordsButton = (Button) findViewById(R.id.change_keywords_button);
		changeKeywordsButton.setOnClickListener(this);

		keywordGrid = (GridView) findViewById(R.id.gv_search_keywords);

		// The adapter is built on keywordItems itself, so showKeywords changes the grid by
		// refilling that list, not by making a new adapter.
		keywordAdapter = new SearchSuggestionAdapter(this, this,
				keywordItems, R.layout.search_keywords_item,
				new String[] { "textItem" }, new int[] { R.id.text_item });

		keywordGrid.setAdapter(keywordAdapter);

		keywordGrid.setOnItemClickListener(new SearchSuggestionClickListener(
				this));

		searchIndexList = (ListView) findViewById(R.id.lv_game_search_index);
		searchIndexList.setOnItemClickListener(new SearchResultClickListener(
				this));

		backView = findViewById(R.id.iv_back);
		backView.setOnClickListener(new SearchBackClickListener(this));

		clearButton = findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);

		initHint();

		// Focus first, then a forced show, so the keyboard opens as soon as the screen appears.
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_activity_new3d);

		initViews();

		loadHotKeywords();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Zero means no search was sent; only the id of the latest search is held, and hot-keyword
		// requests never store one.
		if (requestId != 0) {
			GameHallRequester.getInstance().cancelRequest(requestId);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Checks the network before sending; when offline it shows a toast, sends nothing, and
	 * requestId stays as it was.
	 */
	final void searchGames(String keywords, int pageIndex) {
		if (NetworkUtils.isNetworkAvailable(this)) {

			requestId = GameHallRequester.getInstance().requestSearch(keywords,
					pageIndex, resultLimit, new WeakSearchCallback(this, this));

		} else {
			ToastUtils.showToast(getApplicationContext(),
					getString(R.string.alert_network_inavailble));
		}
	}

	@SuppressWarnings("unchecked")
	void showSearchIndex(ArrayList results) {
		if (results != null) {
			this.results = results;

			List listItem = new ArrayList();
			for (int i = 0; i < results.size(); i++) {
				Map listItemMap = new HashMap();
				listItemMap.put("textItem",
						((GameItem) results.get(i)).getGameName());
				listItem.add(listItemMap);
			}
			SimpleAdapter listItemAdapter = new SimpleAdapter(
					getBaseContext(), listItem, R.layout.search_result_index,
					new String[] { "textItem" },
					new int[] { R.id.text_item });
			searchIndexList.setAdapter(listItemAdapter);

			if (searchEdit.getText().length() != 0) {
				searchIndexList.setVisibility(View.VISIBLE);
			} else {
				searchIndexList.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads every keyword given, at most the 15 asked for in loadHotKeywords. Nothing happens until
	 * searchHotList is set.
	 */
	void showKeywords(List keywords) {
		// Does nothing until searchHotList has been set.
		if (searchHotList != null) {

			if (keywordItems != null && keywordItems.size() > 0) {
				keywordItems.clear();
			}
			
			//初始化
			clearKeywords();
			
            // Each keyword goes under the same "textItem" key that the grid adapter maps to its
            // text view.
            for(int i = 0;i < keywords.size();i++){
            	Map map = new HashMap();
				map.put("textItem", keywords.get(i));
				keywordItems.add(map);
            }

			//异步更新UI
			handler.post(new HotWordsRefreshRunnable(this));
		}
	}

	private void initHint() {

		// Html.fromHtml lets the search_title string carry markup in the hint.
		Spanned hint = Html.fromHtml(String.format(getResources().getString(
				R.string.search_title)));
		searchEdit.setHint(hint);

		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				SearchActivity.this));

		searchEdit
				.setFilters(inputFilters);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	private void clearKeywords() {

		handler.post(new ResetTextColorRunnable(this));
	}

	private void loadHotKeywords() {
		GameHallRequester.getInstance().requestDetail(15, new SearchResponseCallback(this, this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			submitSearch();
			break;
		case R.id.search_clear:
			searchEdit.setText("");
			break;
		case R.id.change_keywords_button:
			refreshKeywords();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast when offline; requestKeywords checks the network again before loading.
	 */
	private void refreshKeywords() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			requestKeywords();
		} else {
			ToastUtils.showToast(getApplicationContext(),
					getString(R.string.alert_network_inavailble));
		}
	}

	private void requestKeywords() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			loadHotKeywords();
		}
	}

	/**
	 * The network is checked before the text, so offline input of any kind gets the network toast.
	 * Online, a query of only spaces trims to empty and gets the "cannot be null" toast.
	 */
	final void submitSearch() {
		String query = searchEdit.getText().toString().trim();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			if (!TextUtils.isEmpty(searchEdit.getText())
					&& searchEdit.getText().toString().trim().length() != 0) {
				openResult(query);
			} else {
				ToastUtils.showToast(getApplicationContext(),
						getString(R.string.alert_search_cannot_be_null));
			}
		} else {
			ToastUtils.showToast(getApplicationContext(),
					getString(R.string.alert_network_inavailble));
		}
	}

	/**
	 * Returns null when MAX < MIN or when n is larger than the range. Each draw lands in MIN to
	 * MAX, and a draw already picked is drawn again.
	 */
	public int[] pickRandomIndices(int MIN, int MAX, int n) {
		int[] res = null;

		// For MIN=1, MAX=5, n=3, each draw is (int)(random*5)+1, so it lies in 1..5. Since n is at
		// most the range size, enough distinct values exist for the loop to end. An n of 0 gives
		// an empty array.
		if (n <= MAX - MIN + 1 && MAX >= MIN) {
			res = new int[n];

			int i = 0;
			while (i < n) {
				int num = (int) (Math.random() * (MAX - MIN + 1)) + MIN;
				boolean found = true;

				for (int j = 0; j < i; j++) {
					if (num == res[j]) {
						found = false;
						break;
					}
				}
				if (found)
					res[i++] = num;
			}
		}
		return res;
	}

	/**
	 * Starts the results screen with a fade and then finishes this one, so Back from the results
	 * does not come back here.
	 */
	private void openResult(String keywords) {

		Intent intent = new Intent(SearchActivity.this,
				SearchResultActivity.class);

		intent.putExtra("keywords", keywords);
		SearchActivity.this.startActivity(intent);
		isNavigating = false;
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		SearchActivity.this.finish();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}
}
