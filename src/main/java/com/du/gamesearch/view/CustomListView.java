/*
 * A ListView with a load-more footer. When the footer row becomes the last visible item,
 * checkLoadMore asks the registered BackListener, and on true switches the footer to its loading
 * view. setStatus shows the view bound to a state and hides the one shown before. isLoading blocks
 * repeat requests until the footer scrolls out of last place.
 */
package com.du.gamesearch.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.du.gamesearch.R;

/**
 * @ClassName： CustomListView.java
 * @Description： 自动加载更多的ListView
 */
public class CustomListView extends ListView {
	
	private LoadState loadState;  //当前加载状态
	private BackListener loadMoreListener; //加载更多监听回调
	
	private View footerView;
	
	private View normalView;   //"上拉加载更多"
	
	private View currentView;  //当前的指示view
	
	private View loadingView;   //"正在加载"
	
	private View failedView;    //"加载失败"
	
	private View finishedView;  //"加载完毕"
	
	private boolean isLoading = false;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, because the footer layout is inflated through its
		// layout inflater.
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.listview_loading_status, null);
		bindStatusViews(R.id.loadmore_loading, R.id.loadmore_loading, R.id.loadmore_failed, R.id.loadmore_finished);
		addFooterView(footerView);
		// 加载滚动监听器
		setOnScrollListener(new LoadMoreScrollListener(this));
	}
	
	/** 
	 * @Description: 检测加载状态
	 * return void    
	 */
	final void checkLoadMore() {
		// Scrolling back so the footer is no longer the last visible row re-arms loading.
		if (getLastVisiblePosition() <= getCount() - 2) {
			isLoading = false;
		}
		// Fires when the footer at getCount()-1 is last visible, e.g. position 20 of 21 with 20
		// rows. onBack is called only when every earlier test passes, and a false return leaves
		// the state unchanged.
		if ((LoadState.normal == loadState || LoadState.failed == loadState) 
				&& getLastVisiblePosition() == getCount() - 1 
				&& !isLoading 
				&& loadMoreListener != null 
				&& loadMoreListener.onBack()) {
			isLoading = true;
			setStatus(LoadState.loading);
		}
	}
	
	/** 
	 * @Description: 绑定底部各加载状态的视图
	 * @param normal
	 * @param loading
	 * @param failed
	 * @param finished
	 * return void    
	 */
	public void bindStatusViews(int normal, int loading, int failed, int finished) {
		// Ids not found in the footer give null views, which are skipped here and in setStatus.
		normalView = footerView.findViewById(normal);
		loadingView = footerView.findViewById(loading);
		failedView = footerView.findViewById(failed);
		finishedView = footerView.findViewById(finished);
		if (normalView != null) {
			normalView.setVisibility(View.GONE);
		}
		if (failedView != null) {
			failedView.setVisibility(View.GONE);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (finishedView != null) {
			finishedView.setVisibility(View.GONE);
		}
		// Every status view is hidden first, so only the normal view is visible afterwards.
		setStatus(LoadState.normal);
		
	}
	
	/** 
	 * @Description: 设置LoadMore监听器
	 * @param l    
	 * return void    
	 */
	public void setOnLoadMoreListener(BackListener l) {
		loadMoreListener = l;
	}
	
	/** 
	 * @Description: 设置LoadState
	 * @param loadState    
	 * return void    
	 */
	public void setStatus(LoadState loadState) {
		this.loadState = loadState;
		View showView = null; // 显示某状态，隐藏其他状态
		if (loadState == LoadState.normal) {
			showView = normalView;
		} else if (loadState == LoadState.loading) {
			showView = loadingView;
		} else if (loadState == LoadState.failed) {
			showView = failedView;
		} else if (loadState == LoadState.finished) {
			showView = finishedView;
		}
		
		// Visibility changes only when the view changes; a state with no bound view hides the
		// current one and shows nothing.
		if (currentView != showView) {
			if (currentView != null) {
				currentView.setVisibility(View.GONE);
			}
			if (showView != null) {
				showView.setVisibility(View.VISIBLE);
			}
			currentView = showView;
		}
	}
	

}
