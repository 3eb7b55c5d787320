/*
 * Background form of the inline branch in LoadingViewHelper.load: it installs the wrapping
 * listener and then sets loaded.
 */
package com.du.gamesearch.work;

class LoadingStartRunnable implements Runnable {
    final LoadingViewHelper owner;

    LoadingStartRunnable(LoadingViewHelper owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.setNetworkListener(new LoadingNetworkListener(owner));
        owner.loaded.set(true);
    }
}
