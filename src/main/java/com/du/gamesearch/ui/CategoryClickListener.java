/*
 * Click handler for a category entry whose view tag holds the category title. When that title
 * differs from the one shown, it unregisters cached package listeners on a separate thread and
 * waits for it. It then clears the cache, resets paging to page 1, shows the loading state,
 * resolves the category id and starts loading before dismissing the popup.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

//启动加载进度框，然后显示该类型下的游戏数据
class CategoryClickListener implements View.OnClickListener {
    final MoreClassGameActivity activity;

    CategoryClickListener(MoreClassGameActivity moreClassGameActivity) {
        this.activity = moreClassGameActivity;
    }

    @Override
    public void onClick(View v) {
        String title = (String) v.getTag();
        if (!activity.titleView.getText().equals(title)) {//若与现在显示类型不同则显示
            //线程，注销包状态监听器
            CategoryLoadThread loadThread = new CategoryLoadThread(this, new CategoryCacheClearer(this));
            loadThread.start();
            try {
                // Blocking until unregistering ends ensures cacheMap.clear() below runs only after
                // every listener was removed.
                loadThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }

            activity.cacheMap.clear();//清除监听器缓存
            activity.titleView.setText(title);//标题设置显示加载的类型
            activity.pageIndex = 1;//页码重置为1
            activity.loadingMoreLayout.setVisibility(View.VISIBLE);
            activity.showState(LoadState.LOADING);
            //根据类型名称查找对应的cid
            for (int i = 0; i < activity.gameInfos.size(); i++) {
                if (activity.gameInfos.get(i).getName().equals(title)) {
                    activity.cid = activity.gameInfos.get(i).getId();
                }
            }
            activity.titleView.setTag(activity.cid);
            activity.loadGames(activity.cid);
            activity.moreTypesPopup.dismiss();
        } else {
            activity.moreTypesPopup.dismiss();
        }
    }

}
