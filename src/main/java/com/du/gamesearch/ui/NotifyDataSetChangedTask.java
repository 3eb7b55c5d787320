/*
 * Redraws the result list through its adapter when run, printing and swallowing any exception so
 * that none leaves run.
 */
package com.du.gamesearch.ui;

class NotifyDataSetChangedTask implements Runnable{
    final SearchResultActivity activity;

    NotifyDataSetChangedTask(SearchResultActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        try{
            activity.resultAdapter.notifyDataSetChanged();
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
}
