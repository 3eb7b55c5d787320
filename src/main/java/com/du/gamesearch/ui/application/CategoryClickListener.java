/*
 * Click handler for an entry in the more-types popup; the entry's tag holds the category name.
 * Clicking the category already shown in the title only closes the popup. Otherwise the handler
 * drops package listeners and cached results, resets paging to page 1 and finds the category id by
 * name. It then requests the first page with a CategoryCallback, and the activity keeps the
 * returned requestId to match replies.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

import com.du.gamesearch.mode.GameCategory;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.ui.state.LoadState;

class CategoryClickListener implements View.OnClickListener {
    final ApplicationCategorySubActivity activity;

    CategoryClickListener(ApplicationCategorySubActivity categorySubActivity) {
        this.activity = categorySubActivity;
    }

    @Override
    public void onClick(View v) {
        String text = (String) v.getTag();
        if (activity.titleView.getText().equals(text)) {
            activity.moreTypesPopup.dismiss();
            return;
        }
        // Listener removal runs on ClearThread over appCache, which this thread clears once that
        // thread has finished.
        ClearThread clearThread = new ClearThread(this, new ClearCacheRunnable(this));
        clearThread.start();
        try {
            // join blocks the calling thread until every listener has been removed.
            clearThread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the reset still goes ahead.
            Thread.currentThread().interrupt();
        }
        activity.appCache.clear();
        activity.titleView.setText(text);
        activity.pageIndex = 1;
        activity.loadingMoreLayout.setVisibility(View.VISIBLE);
        activity.updateViewState(LoadState.LOADING);
        // The loop does not stop at the first match, so with duplicate names the last category's
        // id wins. If no name matches, categoryId keeps its previous value.
        for (int i = 0; i < activity.gameInfos.size(); i++) {
            if (((GameCategory) activity.gameInfos.get(i)).getName().equals(text)) {
                activity.categoryId = ((GameCategory) activity.gameInfos.get(i)).getId();
            }
        }
        activity.titleView.setTag(activity.categoryId);
        if (activity.resultMap != null) {
            activity.resultMap.clear();
        }
        if (activity.gameList != null) {
            activity.gameList.clear();
        }
        if (activity.secondaryResult != null) {
            activity.secondaryResult = null;
        }
        // Page 1 of pageSize items is requested for the chosen category. The callbacks compare
        // replies against this id.
        activity.requestId = GameHallRequester.getInstance()
                .requestPageByKeyword(activity.pageIndex, activity.pageSize, 0,
                        activity.categoryId, new CategoryCallback(this));
        activity.moreTypesPopup.dismiss();
    }
}
