/*
 * Redraws the row of one search result when message 1001 reports a download's state, and refreshes
 * the whole list on message 1000. Message 1001 carries a GameItem in obj and a status in arg1, as
 * the download callbacks in this package build it. The handler finds the item's position in
 * activity.items. Only if that row is on screen does it take the SearchResultViewHolder from the
 * row view's tag and set each part of the row from packageMode.status. For status 256 it may
 * restart the download instead of redrawing. Message 300 asks the activity to refresh one package
 * by name.
 */
package com.du.gamesearch.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.FormatUtils;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

class DownloadStatusHandler4 extends Handler {

    /**
     * The activity whose items, resultList and resultAdapter this handler reads and changes.
     * Because it touches views, messages must be handled on the UI thread.
     */
    final SearchResultActivity activity;

    DownloadStatusHandler4(SearchResultActivity activity) {
        this.activity=activity;
    }

    @Override 
    public void handleMessage(Message msg) { 
        // The first switch handles only 300 and 301. Every message then reaches the if chain
        // below, which does nothing more for those two codes.
        switch(msg.what){ 
        case 300: 
            // Message 300 carries a package name string in obj, not a GameItem.
            String pkgName = (String) msg.obj; 
            activity.postRefresh(pkgName);
            break;
        case 301: 
            int tid = (Integer) msg.obj;
            break; 
        default: 
            break; 
        }
        if(msg.what==1001){
            if(msg.obj!=null){
                GameItem gi=(GameItem) msg.obj;
                Log.i("jdoe","download error:"+msg.arg1+".....status:"+(gi.packageMode==null?"null":gi.packageMode.status));
                // indexOf matches with equals, so obj must be an item held in items or one equal
                // to it. A result of -1 never falls in the visible range, so holder stays null and
                // nothing is drawn.
                int index=activity.items.indexOf(gi);

                // Only rows currently on screen have child views. Items that are scrolled off are
                // not redrawn here.
                int start=activity.resultList.getFirstVisiblePosition();
                int last=activity.resultList.getLastVisiblePosition();
                SearchResultViewHolder holder=null;
                if(index>=start&&index<=last){
                    // getChildAt counts from the first visible row, so the adapter position is
                    // shifted by start. For example, item 12 with rows 10 to 15 on screen is child
                    // 2.
                    View convertView=activity.resultList.getChildAt(index-start);
                    // The row view's tag must be a SearchResultViewHolder. A null tag leaves
                    // holder null and skips the redraw.
                    holder=(SearchResultViewHolder) convertView.getTag();
                }
                if(holder!=null){
                    // The name, rating and formatted size are set for every status, even when
                    // packageMode is null.
                    holder.nameView.setText(gi.getGameName());
                    holder.ratingBar.setProgress((int) gi.getRating());
                    holder.categoryView.setText(FormatUtils.formatFileSizeString(gi.getSize()));
                    // With no packageMode, every other part of the row is left as it was.
                    if(gi.packageMode!=null){
                        // Clearing diffUpdate on the item's own PackageMode also affects any other
                        // code that reads it. After this, statuses 4, 8 and 16 below take their
                        // plain branch instead of the header with the two-part progress bar.
                        if(gi.packageMode.failCount>=2){
                            gi.packageMode.diffUpdate=false;
                        }
                        // Apart from the restart path of status 256, each case sets the visibility
                        // of the same six layouts and then the status text and badge. A status
                        // with no case leaves the row as it was, apart from the name, rating and
                        // size.
                        switch (gi.packageMode.status) {
                        case 0:
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.badgeView.setImageResource(R.drawable.icon_download_list);
                            holder.statusView.setText(R.string.label_download);
                            break;
                        case 4:
                            // Without diffUpdate, the plain row with the waiting label is shown.
                            // With it, the header layout and its two-part progress bar replace the
                            // rating and download parts.
                            if(!gi.packageMode.diffUpdate){
                                holder.footerLayout.setVisibility(View.GONE);
                                holder.headerLayout.setVisibility(View.GONE);
                                holder.ratingBar.setVisibility(View.VISIBLE);
                                holder.downloadLayout.setVisibility(View.VISIBLE);
                                holder.bottomLayout.setVisibility(View.VISIBLE);
                                holder.ratingLayout.setVisibility(View.GONE);
                                holder.statusView.setText(R.string.label_waiting);
                                holder.badgeView.setImageResource(R.drawable.icon_waiting_list);
                            }else{
                                holder.footerLayout.setVisibility(View.GONE);
                                holder.headerLayout.setVisibility(View.VISIBLE);
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.downloadLayout.setVisibility(View.GONE);
                                holder.bottomLayout.setVisibility(View.GONE);
                                holder.ratingLayout.setVisibility(View.GONE);

                                // tMax, shown below as the saved size, is totalSize minus
                                // patchSize. tpl is that share of totalSize plus the downloaded
                                // share, each as a whole percent truncated by the int cast. For
                                // example, totalSize 100 MB, patchSize 20 MB and downloadedSize 5
                                // MB give 80 + 5 = 85.
                                long tMax=gi.packageMode.totalSize-gi.packageMode.patchSize;
                                int tpl=(int) (tMax*1.0f/gi.packageMode.totalSize*100);
                                tpl+=(int) (gi.packageMode.downloadedSize*1.0f/gi.packageMode.totalSize*100);

                                holder.updateProgress.setProgress(tpl);
                                // The secondary progress is tpl minus the downloaded share, which
                                // leaves the saved share alone: 85 - 5 = 80 in the example above.
                                holder.updateProgress.setSecondaryProgress(tpl-(int) (gi.packageMode.downloadedSize*1.0f/gi.packageMode.totalSize*100));
                                String text=activity.getString(R.string.label_saved);
                                // authorView shows the saved label followed by the formatted
                                // totalSize minus patchSize. priceView shows the patch size after
                                // a slash, and dateView shows the bytes downloaded so far.
                                holder.authorView.setText(text+FormatUtils.formatFileSize(gi.packageMode.totalSize-gi.packageMode.patchSize));
                                holder.priceView.setText("/"+FormatUtils.formatFileSize(gi.packageMode.patchSize));
                                holder.dateView.setText(FormatUtils.formatFileSize(gi.packageMode.downloadedSize));

                                holder.statusView.setText(R.string.label_waiting);
                                holder.badgeView.setImageResource(R.drawable.icon_waiting_list);
                            }
                            break;
                        case 8:
                            Log.i("jdoe", "is diff update:"+gi.packageMode.diffUpdate);
                            if(!gi.packageMode.diffUpdate){
                                holder.footerLayout.setVisibility(View.GONE);
                                holder.headerLayout.setVisibility(View.GONE);
                                holder.ratingBar.setVisibility(View.VISIBLE);
                                holder.downloadLayout.setVisibility(View.VISIBLE);
                                holder.bottomLayout.setVisibility(View.VISIBLE);
                                holder.ratingLayout.setVisibility(View.GONE);
                                try{
                                    // The percent is downloadedSize over the item's listed size,
                                    // not packageMode.totalSize. For example, 30 of 120 gives 25%.
                                    // Any exception here is swallowed, and the status text keeps
                                    // its previous value.
                                    holder.statusView.setText((int) (gi.packageMode.downloadedSize*1.0f/Long.valueOf(gi.getSize())*100)+"%");
                                }catch (Exception ex){
                                }
                                holder.badgeView.setImageResource(R.drawable.icon_pause_list);
                            }else{
                                holder.footerLayout.setVisibility(View.GONE);
                                holder.headerLayout.setVisibility(View.VISIBLE);
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.downloadLayout.setVisibility(View.GONE);
                                holder.bottomLayout.setVisibility(View.GONE);
                                holder.ratingLayout.setVisibility(View.GONE);

                                // Same progress math as the status 4 diff-update branch; only the
                                // pause label and icon differ.
                                long tMax=gi.packageMode.totalSize-gi.packageMode.patchSize;
                                int tpl=(int) (tMax*1.0f/gi.packageMode.totalSize*100);
                                tpl+=(int) (gi.packageMode.downloadedSize*1.0f/gi.packageMode.totalSize*100);

                                holder.updateProgress.setProgress(tpl);
                                holder.updateProgress.setSecondaryProgress(tpl-(int) (gi.packageMode.downloadedSize*1.0f/gi.packageMode.totalSize*100));
                                String text=activity.getString(R.string.label_saved);
                                holder.authorView.setText(text+FormatUtils.formatFileSize(gi.packageMode.totalSize-gi.packageMode.patchSize));
                                holder.priceView.setText("/"+FormatUtils.formatFileSize(gi.packageMode.patchSize));
                                holder.dateView.setText(FormatUtils.formatFileSize(gi.packageMode.downloadedSize));

                                holder.statusView.setText(R.string.label_pause);
                                holder.badgeView.setImageResource(R.drawable.icon_pause_list);
                            }
                            break;
                        case 16:
                            if(!gi.packageMode.diffUpdate){
                                holder.footerLayout.setVisibility(View.GONE);
                                holder.headerLayout.setVisibility(View.GONE);
                                holder.ratingBar.setVisibility(View.VISIBLE);
                                holder.downloadLayout.setVisibility(View.VISIBLE);
                                holder.bottomLayout.setVisibility(View.VISIBLE);
                                holder.ratingLayout.setVisibility(View.GONE);
                                try{
                                    // Same percent as in the status 8 plain branch; only the badge
                                    // differs.
                                    holder.statusView.setText((int) (gi.packageMode.downloadedSize*1.0f/Long.valueOf(gi.getSize())*100)+"%");
                                }catch (Exception ex){
                                }
                                holder.badgeView.setImageResource(R.drawable.icon_resume_list);
                            }else{
                                holder.footerLayout.setVisibility(View.GONE);
                                holder.headerLayout.setVisibility(View.VISIBLE);
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.downloadLayout.setVisibility(View.GONE);
                                holder.bottomLayout.setVisibility(View.GONE);
                                holder.ratingLayout.setVisibility(View.GONE);

                                // Same progress math as the status 4 diff-update branch; only the
                                // continue label and resume icon differ.
                                long tMax=gi.packageMode.totalSize-gi.packageMode.patchSize;
                                int tpl=(int) (tMax*1.0f/gi.packageMode.totalSize*100);
                                tpl+=(int) (gi.packageMode.downloadedSize*1.0f/gi.packageMode.totalSize*100);

                                holder.updateProgress.setProgress(tpl);
                                holder.updateProgress.setSecondaryProgress(tpl-(int) (gi.packageMode.downloadedSize*1.0f/gi.packageMode.totalSize*100));
                                String text=activity.getString(R.string.label_saved);
                                holder.authorView.setText(text+FormatUtils.formatFileSize(gi.packageMode.totalSize-gi.packageMode.patchSize));
                                holder.priceView.setText("/"+FormatUtils.formatFileSize(gi.packageMode.patchSize));
                                holder.dateView.setText(FormatUtils.formatFileSize(gi.packageMode.downloadedSize));

                                holder.statusView.setText(R.string.label_continue);
                                holder.badgeView.setImageResource(R.drawable.icon_resume_list);
                            }
                            break;
                        case 32:
                            // Status 32 shows retry in the plain row with the rating bar visible.
                            // The retry row of status 256 shows the header layout instead.
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.statusView.setText(R.string.label_retry);
                            holder.badgeView.setImageResource(R.drawable.icon_retry_list);
                            break;
                        case 256:
                            // With two or more failures the row is not redrawn. The download is
                            // retried, or the user is told why it cannot be.
                            // A failed restart comes back with its error code in arg1 and shows retry instead.
                            if(gi.packageMode.failCount>=2&&msg.arg1==0){
                                // The checks run in order: network, then external storage, then
                                // the wifi-only setting. A failed network or storage check only
                                // shows a toast, and the row is not redrawn.
                                if(NetworkUtils.isNetworkAvailable(activity)){
                                    // getExternalStorageState returns "mounted" only when external
                                    // storage is mounted with read and write access. Otherwise a
                                    // toast is shown and handleMessage returns at once.
                                    if(!"mounted".equals(Environment.getExternalStorageState())){
                                        ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
                                        return;
                                    }
                                    boolean isWifi=NetworkUtils.isWifiConnected(activity);
                                    if(!(isWifi)&&AppSettings.getInstance().isWifiOnlyDownload()){
                                        // The item is parked in the static pendingItems map keyed
                                        // by its package name, so a second entry for the same
                                        // package replaces it. Dialog 1000 is then shown with that
                                        // package name.
                                        SearchResultActivity.pendingItems.put(gi.getPackageName(), gi);
                                        DialogHelper.showDialog(activity , 1000 , "", gi.getPackageName(), "");
                                    }else{
                                        // A failed restart posts another 1001 for the same item,
                                        // with its error code, which shows retry.
                                        DownloadManager.restartDownload(gi.packageMode.downloadId, new HandlerRestartCallback(this, gi));
                                    }
                                }else{
                                    ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
                                }
                            }else{
                                // Otherwise the row shows the header layout with the retry label
                                // and icon, and no restart is tried.
                                holder.footerLayout.setVisibility(View.GONE);
                                holder.headerLayout.setVisibility(View.VISIBLE);
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.downloadLayout.setVisibility(View.GONE);
                                holder.bottomLayout.setVisibility(View.GONE);
                                holder.ratingLayout.setVisibility(View.GONE);
                                holder.statusView.setText(R.string.label_retry);
                                holder.badgeView.setImageResource(R.drawable.icon_retry_list);
                            }
                            break;
                        case 64:
                        // Statuses 64 and 524288 share the install label and icon; status 512
                        // below draws the same row.
                        case 524288:
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.statusView.setText(R.string.label_install);
                            holder.badgeView.setImageResource(R.drawable.icon_install_list);
                            break;
                        case 1024:
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.statusView.setText(R.string.label_installing);
                            // R.drawable.installing must be an animation drawable, because the
                            // badge drawable is cast to AnimationDrawable and started. Any other
                            // drawable type throws ClassCastException here.
                            holder.badgeView.setImageResource(R.drawable.installing);
                            AnimationDrawable frameAnimation = (AnimationDrawable) holder.badgeView.getDrawable();
                            frameAnimation.start();
                            break;
                        case 4096:
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.statusView.setText(R.string.label_start);
                            holder.badgeView.setImageResource(R.drawable.icon_start_list);
                            break;
                        case 128:
                        // Statuses 128 and 262144 share the checking-diff-update label and icon.
                        case 262144:
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.statusView.setText(R.string.label_checking_diff_update);
                            holder.badgeView.setImageResource(R.drawable.icon_checking_list);
                            break;
                        case 512:
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.statusView.setText(R.string.label_install);
                            holder.badgeView.setImageResource(R.drawable.icon_install_list);
                            break;
                        case 8192:
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.downloadLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.GONE);
                            // Statuses 8192 and 16384 both show only the rating layout, with the
                            // update label. 8192 hides the tag, download count and description and
                            // shows the item's listed size. 16384 shows those three, puts the
                            // patch size in descView and uses packageMode.totalSize as the size.
                            holder.ratingLayout.setVisibility(View.VISIBLE);

                            holder.tagView.setVisibility(View.INVISIBLE);
                            holder.downloadCountView.setVisibility(View.INVISIBLE);
                            holder.descView.setVisibility(View.INVISIBLE);
                            holder.badgeView.setImageResource(R.drawable.icon_update_list);
                            holder.statusView.setText(R.string.label_update);
                            holder.sizeLabelView.setText(FormatUtils.formatFileSizeString(gi.getSize()));

                            // equal version names: show the version codes as well
                            if (gi.packageMode.installedVersionName != null && gi.packageMode.installedVersionName.equals(gi.packageMode.newVersionName)) {
                                // For example, installed 2.1 with code 21 and new 2.1 with code 22
                                // show 2.1(21) and 2.1(22).
                                holder.buttonView.setText(gi.packageMode.installedVersionName + "(" + gi.packageMode.installedVersionCode + ")");
                                holder.extraView.setText(gi.packageMode.newVersionName + "(" + gi.packageMode.newVersionCode + ")");
                            } else {
                                // Different names, or a null installed name, show the names alone.
                                holder.buttonView.setText(gi.packageMode.installedVersionName);
                                holder.extraView.setText(gi.packageMode.newVersionName);
                            }
                            break;
                        case 16384:
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.headerLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.downloadLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.GONE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);

                            holder.tagView.setVisibility(View.VISIBLE);
                            holder.downloadCountView.setVisibility(View.VISIBLE);
                            holder.descView.setVisibility(View.VISIBLE);

                            holder.descView.setText(FormatUtils.formatFileSize(gi.packageMode.patchSize));
                            holder.badgeView.setImageResource(R.drawable.icon_update_list);
                            holder.statusView.setText(R.string.label_update);
                            holder.sizeLabelView.setText(FormatUtils.formatFileSize(gi.packageMode.totalSize));

                            // equal version names: show the version codes as well
                            if (gi.packageMode.installedVersionName != null && gi.packageMode.installedVersionName.equals(gi.packageMode.newVersionName)) {
                                holder.buttonView.setText(gi.packageMode.installedVersionName + "(" + gi.packageMode.installedVersionCode + ")");
                                holder.extraView.setText(gi.packageMode.newVersionName + "(" + gi.packageMode.newVersionCode + ")");
                            } else {
                                holder.buttonView.setText(gi.packageMode.installedVersionName);
                                holder.extraView.setText(gi.packageMode.newVersionName);
                            }
                            break;
                        }
                    }
                }
            }
        }else if(msg.what==1000){
            // Message 1000 redraws the whole list through the adapter and resets its pageOffset to
            // 0.
            activity.resultAdapter.notifyDataSetChanged();
            activity.resultAdapter.pageOffset=0;
        }
    }
}
