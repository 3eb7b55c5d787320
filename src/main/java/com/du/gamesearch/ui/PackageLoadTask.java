/*
 * Looks up the download state of each search result off the UI thread, then shows the list.
 * doInBackground sets gameInfo and packageMode on each GameItem in place, and onPostExecute passes
 * the same list to showResults. The result map is always null. An exception stops the loop, but
 * showResults still runs with the items filled so far.
 */
package com.du.gamesearch.ui;

import android.os.AsyncTask;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.ArrayList;
import java.util.Map;

class PackageLoadTask extends
        AsyncTask<Void, Integer, Map<String, PackageMode>> {

    final SearchResultActivity activity;
    private final ArrayList items;

    PackageLoadTask(SearchResultActivity activity,ArrayList items){
        this.activity=activity;
        this.items=items;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Map<String, PackageMode> doInBackground(Void... params) {
        try{
            resolvePackageModes(items);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Map<String, PackageMode> results) {
        activity.showResults(items);
    }

    /**
     * Each item's GameInfo, built from its id, URL, version and package name, is the key that
     * picks its PackageMode from the download manager's map. Every element must be a GameItem;
     * null or empty data is skipped.
     */
    private void resolvePackageModes(ArrayList data) {
        if(data!=null&&data.size()>0){
            int size=data.size();
            for(int s=0;s<size;s++){
                GameItem item=(GameItem) data.get(s);
                GameInfo pi=new GameInfo();
                pi.gameId=item.getGameId();
                pi.downloadUrl=item.getDownloadUrl();
                pi.versionName=item.getVersionName();
                pi.versionCode=item.getVersionCode();
                pi.packageName=item.getPackageName();
                item.gameInfo=pi;
                item.packageMode= (PackageMode) DownloadManager.getPackageModes(item.gameInfo).get(item.gameInfo);
            }
        }
    }

}
