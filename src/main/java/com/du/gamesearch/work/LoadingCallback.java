/*
 * A screen implements this so LoadingViewHelper can give it the loading views, swap its network
 * listener for a wrapper, and learn whether to install that wrapper on another thread.
 */
package com.du.gamesearch.work;

import android.view.View;

import com.du.gamesearch.tools.GameHallCallback;

public interface LoadingCallback {

    public void showViews(View loadingLayout, View loadingProgress,View erroText);

    public GameHallCallback getNetworkListener();

    public boolean shouldLoadAsync();

    public void setNetworkListener(GameHallCallback listener);

    public boolean isLoading();
}
