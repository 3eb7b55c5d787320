/*
 * Fills a ListView with GameItem rows for the GameOrderFastRising screen. Each row shows an icon,
 * name, rating, size, either a download count or a subtitle, and a download button. The button's
 * label, icon and progress follow the item's PackageMode.status. getView reuses rows through a
 * GameItemViewHolder2 kept as the view tag. The first time a package name is shown, getView
 * registers one PackageModeCallback2 for it with DownloadManager and records it in the activity's
 * packageMap. That callback stores new PackageMode objects on the GameItem, and getView reads them
 * on each bind. Patch updates use a separate progress layout, filled inline or by
 * showDiffProgress.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.du.gamesearch.R;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.tools.FormatUtils;

import java.util.ArrayList;

class GameListAdapter extends BaseAdapter {

	/**
	 * Host screen: getView reads its packageMap, shade bitmaps and strings, and
	 * PackageModeCallback2 reaches its uiHandler through this field.
	 */
	final GameOrderFastRising orderActivity;

	int mode = 0;
	/**
	 * Raw list of rows; getView casts each element to GameItem, so it must hold only GameItem
	 * objects.
	 */
	ArrayList items = null;
	LayoutInflater inflater = null;
	
	
	private final static int typeDefault = 0;
	private final static int typeSecondary = 1;
	
	Context context ;
	/**
	 * Image options with the default list icon, built once per adapter and reused for every row.
	 */
	DisplayImageOptions defaultIcon = ImageLoaderHelper.buildOptions(R.drawable.game_icon_list_default);
	
	/**
	 * cont supplies the inflater and the resources for strings; arraylist is kept by reference,
	 * not copied, so later changes to it show on the next getCount.
	 */
	public GameListAdapter(GameOrderFastRising gameOrderFastRising, Context cont, ArrayList arraylist)
	{
		orderActivity = gameOrderFastRising;
		this.inflater = LayoutInflater.from(cont);
		this.items = arraylist;
		this.context = cont;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown instead of throwing.
		return (this.items!=null ? this.items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override  
    public int getViewTypeCount() {  
        // One layout serves every row, matching getItemViewType, which always returns typeDefault.
        return 1;  
    }
	

	@Override  
    public int getItemViewType(int position) {  
        int type = typeDefault;  
      
        return type;  
    }
	
	

	@Override
	public View getView(int index, View pView, ViewGroup pViewGroup)
	{
		
		
		// itemType is always typeDefault here, so item is always read from items at index.
		int itemType = getItemViewType(index); 
        Object item = null;
        
        switch (itemType) {  
	        case typeDefault:
	            item = items.get(index);  
	            break; 
        }
        
		GameItemViewHolder2 holder = null;
		
		
		// A recycled row whose holder has no downloadButtonView is dropped so a full row is
		// inflated; the tag must be a GameItemViewHolder2 or the cast throws.
		if (pView!=null && itemType==typeDefault
				&& ((GameItemViewHolder2)pView.getTag()).downloadButtonView==null )
		{
			pView = null;
		}
		
		// New rows look up every child once and keep it in the holder, so rebinding a recycled row
		// needs no lookups.
		if (pView==null)
		{
			holder = new GameItemViewHolder2(orderActivity);
			
			pView = inflater.inflate(R.layout.item_list_more_games_rd_activity, null);
			
			holder.iconView = (ImageView)pView.findViewById(R.id.iv_item_list_more_games_rd_act);
			holder.nameView = (TextView)pView.findViewById(R.id.tv_name_item_list_more_games_rd_act);
			holder.ratingBar = (RatingBar)pView.findViewById(R.id.rating_item_list_more_games_rd_act);
			holder.ratingLayout = (LinearLayout)pView.findViewById(R.id.ll_rating_item_list_more_games_rd_act);
			holder.downloadedView = (TextView)pView.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
			holder.sizeView = (TextView)pView.findViewById(R.id.tv_size_item_list_more_games_rd_act);
			holder.downloadProgressBar = (ProgressBar)pView.findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
			holder.diffDownloadProgressBar = (ProgressBar)pView.findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
			holder.percentView = (TextView)pView.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
			holder.percentView2 = (TextView)pView.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
			holder.currentView = (TextView)pView.findViewById(R.id.tv_current_item_list_more_games_rd_act);
			holder.totalView = (TextView)pView.findViewById(R.id.tv_total_item_list_more_games_rd_act);
			
			holder.downloadStatusLayout = (LinearLayout)pView.findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
        	holder.diffDownloadStatusLayout = (LinearLayout)pView.findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
        	holder.infoLayout = (RelativeLayout)pView.findViewById(R.id.ll_info_item_list_more_games_rd_act);
        	holder.updateDiffMsgLayout = (LinearLayout)pView.findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
        	
        	holder.downloadButtonView = (TextView)pView.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
        	holder.downloadButtonContainer = (RelativeLayout)pView.findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
        	holder.downloadButtonLayout = (LinearLayout)pView.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
            holder.downloadIconView = (ImageView)pView.findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
            // Starting icon only; the status branches below set their own icon on each bind.
            holder.downloadIconView.setImageResource(R.drawable.icon_download_list);
            
            //update diff msg 分离出来的组件
            holder.updateDiffLineView = (ImageView)pView.findViewById(R.id.iv_line_update_diff);
            holder.savedSizeView = (TextView)pView.findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
            holder.diffCurrentView = (TextView)pView.findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
            holder.diffTotalView = (TextView)pView.findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
            //差分包大小
            holder.patchSizeLabelView = (TextView)pView.findViewById(R.id.tv_label_patch_size);
            holder.patchSizeView = (TextView)pView.findViewById(R.id.tv_patch_size);
            
            holder.oldSizeView = (TextView)pView.findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
            holder.lowerVersionView = (TextView)pView.findViewById(R.id.tv_lower_version_name);
            holder.higherVersionView = (TextView)pView.findViewById(R.id.tv_higher_version_name);
            
            holder.frontShadeView = (ImageView)pView.findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
            holder.underShadeView = (ImageView)pView.findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);
            // Both shade images come from the activity, so all rows show the same bitmaps.
            holder.frontShadeView.setImageBitmap(orderActivity.getFrontShadeBitmap());
            holder.underShadeView.setImageBitmap(orderActivity.getUnderShadeBitmap());
			
			// The holder travels with the view as its tag; the else branch reads it back for
			// recycled rows.
			pView.setTag(holder);
		}
		else
		{
			holder = (GameItemViewHolder2)pView.getTag();
		}
		
		if (itemType==typeDefault)
		{
			
			GameItem pkm = (GameItem)item;
			
			// The first row shown for a package name registers a listener and records it in
			// packageMap; later binds of that package, recycled rows included, skip this, so each
			// package gets one listener, tied to the GameItem seen first.
			if (! orderActivity.packageMap.keySet().contains(pkm.getPackageName()))
			{
				PackageModeCallback2 pmc = new PackageModeCallback2(this, pkm);
				orderActivity.packageMap.put(pkm.getPackageName(), pmc);
				DownloadManager.addPackageListener(pmc);
			}
								
			final GameItem pkm1 = pkm;
			final LinearLayout iv = holder.downloadButtonLayout;
			
			// A new listener is set on every bind, replacing the one left by whatever item this
			// recycled row showed before.
			holder.downloadButtonLayout.setOnClickListener(new ItemClickListener(this, pkm1, iv));
			
			// Set on every bind so a recycled image view is pointed at this item's icon URL.
			ImageLoaderHelper.displayImageWithOptions(pkm.getIconUrl(), holder.iconView, defaultIcon);
			
			holder.nameView.setText(pkm.getGameName());
			// The cast drops the fraction, e.g. a rating of 3.7 sets progress 3.
			holder.ratingBar.setProgress((int)pkm.getRating());
			holder.sizeView.setText(FormatUtils.formatFileSizeString(pkm.getSize()));
			
			
			// The static defaultKey picks the second line: keys "0" and "1" show " + ", the count
			// and the times label; "2" shows the subtitle; any other key leaves the text from the
			// row's previous bind.
			if (("0").equals(GameOrderFastRising.defaultKey) || ("1").equals(GameOrderFastRising.defaultKey)){
				holder.downloadedView.setText(" + "+ pkm.getDownloadCount() + context.getResources().getString(R.string.label_download_times_more_rd_games));
			}else if (("2").equals(GameOrderFastRising.defaultKey)){
				holder.downloadedView.setText(pkm.getSubtitle());
			}
			
			// Game type "2" hides the button with INVISIBLE, so it keeps its space and the row
			// does not shift.
			if ("2".equals(pkm.getGameType())){
        		holder.downloadButtonLayout.setVisibility(View.INVISIBLE);
        	}else{
        		holder.downloadButtonLayout.setVisibility(View.VISIBLE);
        	}
			
			// 检查包信息
			if (pkm.packageMode != null)
			{
				// Every branch sets the visibility of all six status layouts plus the button
				// label, because a recycled row may still show another item's state; statuses
				// without a case leave the row as its last bind set it.
				switch (pkm.packageMode.status)
				{
					
				// Status 0: info row with the download label and icon.
				case 0:	
					holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
	        		holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
	        		holder.infoLayout.setVisibility(View.VISIBLE);
	        		holder.updateDiffMsgLayout.setVisibility(View.GONE);
					
		        	holder.downloadIconView.setImageResource(R.drawable.icon_download_list);
					holder.percentView2.setText(R.string.label_download);
					break;
					
				// Status 32: info row with the retry label and icon.
				case 32:
	        		holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
	        		holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
	        		holder.infoLayout.setVisibility(View.VISIBLE);
	        		holder.updateDiffMsgLayout.setVisibility(View.GONE);
					holder.percentView2.setText(R.string.label_retry);
		        	holder.downloadIconView.setImageResource(R.drawable.icon_retry_list);
		        	break;
						
				case 8:
				{
					// Without diffUpdate, status 8 keeps the info row and shows the percent
					// downloaded on the button with a pause icon.
					if (!pkm.packageMode.diffUpdate){
						holder.downloadStatusLayout.setVisibility(View.GONE);
						holder.diffDownloadStatusLayout.setVisibility(View.GONE);
		        		holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingLayout.setVisibility(View.VISIBLE);
						holder.infoLayout.setVisibility(View.VISIBLE);
						holder.updateDiffMsgLayout.setVisibility(View.GONE);
						
						try{
							// Percent of the item's full size: 25 MB of 100 MB gives 25.0 and the
							// label "25%"; the int cast truncates, so 33.9 shows "33%". If
							// anything here throws, the label keeps its previous text.
							float percent =(float) pkm.packageMode.downloadedSize /(float) Long.valueOf(pkm.getSize()).longValue()*100;
							holder.percentView2.setText((int)percent+"%");
						}catch(Exception e){
						}		
			        	holder.downloadIconView.setImageResource(R.drawable.icon_pause_list);
						break;
					}
					
						// With diffUpdate, rating and info are hidden and the diff progress layout
						// shows instead.
						holder.downloadStatusLayout.setVisibility(View.GONE);
		        		holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
		        		holder.ratingBar.setVisibility(View.GONE);
						holder.ratingLayout.setVisibility(View.GONE);
		        		holder.infoLayout.setVisibility(View.GONE);
		        		holder.updateDiffMsgLayout.setVisibility(View.GONE);		        		
		        		long differencesize = pkm.packageMode.totalSize-pkm.packageMode.patchSize;
		        		int savedPercent=0; 
		        		int usedPercent=0;
		        		// Example: totalSize 100 MB and patchSize 30 MB give 70 MB saved and
		        		// savedPercent 70. With 15 MB downloaded, usedPercent is 15 + 70 = 85.
		        		savedPercent = (int)(differencesize*1.0f/pkm.packageMode.totalSize*100);
	    		        usedPercent = (int)(pkm.packageMode.downloadedSize*1.0f/pkm.packageMode.totalSize*100)+savedPercent;
	    		        // The primary bar covers saved plus downloaded, the secondary bar only the
	    		        // saved share, so the span between them is the downloaded part of the
	    		        // patch.
	    		        holder.diffDownloadProgressBar.setProgress(usedPercent);
	    		        holder.diffDownloadProgressBar.setSecondaryProgress(savedPercent);
	    		        
	    		        
	    		        // The counter reads downloaded over patchSize, e.g. "15 MB" and "/30 MB",
	    		        // while the saved text shows totalSize minus patchSize.
	    		        holder.savedSizeView.setText(this.orderActivity.getString(R.string.label_saved)+FormatUtils.formatFileSize(differencesize));
	    		        holder.diffTotalView.setText("/"+FormatUtils.formatFileSize(pkm.packageMode.patchSize));
	    		        holder.diffCurrentView.setText(FormatUtils.formatFileSize(pkm.packageMode.downloadedSize));
			        	// In the diff layout the button shows the pause label, not a percent.
			        	holder.percentView2.setText(R.string.label_pause);
						holder.downloadIconView.setImageResource(R.drawable.icon_pause_list);
						break;
				}
						
				case 16:
				{
					// Status 16 follows status 8 but with the resume icon; its non-diff path also
					// shows a percent.
					if (!pkm.packageMode.diffUpdate){
						holder.downloadStatusLayout.setVisibility(View.GONE);
						holder.diffDownloadStatusLayout.setVisibility(View.GONE);
		        		holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingLayout.setVisibility(View.VISIBLE);
						holder.infoLayout.setVisibility(View.VISIBLE);
						holder.updateDiffMsgLayout.setVisibility(View.GONE);
						
						try{
							float percent = (float)pkm.packageMode.downloadedSize /(float)Long.valueOf(pkm.getSize()).longValue()*100 ;
							holder.percentView2.setText((int)percent+"%");
						}catch(Exception e){
						}		
						holder.downloadIconView.setImageResource(R.drawable.icon_resume_list);
			        	break;
					}
					
						holder.downloadStatusLayout.setVisibility(View.GONE);
		        		holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
		        		holder.ratingBar.setVisibility(View.GONE);
						holder.ratingLayout.setVisibility(View.GONE);
		        		holder.infoLayout.setVisibility(View.GONE);
		        		holder.updateDiffMsgLayout.setVisibility(View.GONE);		        		
		        		// Diff path with the continue label and resume icon.
		        		showDiffProgress(holder, pkm.packageMode);
			        	holder.percentView2.setText(R.string.label_continue);
						holder.downloadIconView.setImageResource(R.drawable.icon_resume_list);
						break;
				}
					
				// Statuses 64 and 524288 share one branch with the install label and icon; status
				// 512 below sets the same.
				case 64:
				case 524288:
					
					
					
					holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
	        		holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
	        		holder.infoLayout.setVisibility(View.VISIBLE);
	        		holder.updateDiffMsgLayout.setVisibility(View.GONE);
			        holder.percentView2.setText(R.string.label_install);
					holder.downloadIconView.setImageResource(R.drawable.icon_install_list);
					break;
					
				case 1024:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
		        	holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
		        	holder.infoLayout.setVisibility(View.VISIBLE);
		        	holder.updateDiffMsgLayout.setVisibility(View.GONE);
		        	
		        	holder.percentView2.setText(R.string.label_installing);
		        	// a_installing must be an AnimationDrawable or this cast throws; start runs
		        	// its frames until a later bind replaces the drawable with setImageResource.
		        	holder.downloadIconView.setImageResource(R.drawable.a_installing);
		        	AnimationDrawable animation = (AnimationDrawable) holder.downloadIconView.getDrawable();
		        	animation.start();
		        	break;
		        	
				case 512:
					
					holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
	        		holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
	        		holder.updateDiffMsgLayout.setVisibility(View.GONE);
			        holder.percentView2.setText(R.string.label_install);
					holder.downloadIconView.setImageResource(R.drawable.icon_install_list);					
					break;
					
				case 4:
				{
					// Status 4 shows the waiting label either way; diffUpdate only decides between
					// the info row and the diff progress layout.
					if (!pkm.packageMode.diffUpdate){
						
						holder.downloadStatusLayout.setVisibility(View.GONE);
		        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
		        		holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingLayout.setVisibility(View.VISIBLE);
		        		holder.infoLayout.setVisibility(View.VISIBLE);
		        		holder.updateDiffMsgLayout.setVisibility(View.GONE);
						holder.percentView2.setText(R.string.label_waiting);
						holder.downloadIconView.setImageResource(R.drawable.icon_waiting_list);
			        	break;
					}
					
						holder.downloadStatusLayout.setVisibility(View.GONE);
		        		holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
		        		holder.ratingBar.setVisibility(View.GONE);
						holder.ratingLayout.setVisibility(View.GONE);
		        		holder.infoLayout.setVisibility(View.GONE);
		        		holder.updateDiffMsgLayout.setVisibility(View.GONE);		        		
		        		showDiffProgress(holder, pkm.packageMode);
			        	holder.percentView2.setText(R.string.label_waiting);
						holder.downloadIconView.setImageResource(R.drawable.icon_waiting_list);
			        	break;
				}
			        	
				// Status 4096: info row with the start label and icon.
				case 4096:
					holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
	        		holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
	        		holder.infoLayout.setVisibility(View.VISIBLE);
	        		holder.updateDiffMsgLayout.setVisibility(View.GONE);
					holder.percentView2.setText(R.string.label_start);
		        	holder.downloadIconView.setImageResource(R.drawable.icon_start_list);
		        	break;
					
				case 8192:
					
					holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
	        		holder.ratingBar.setVisibility(View.GONE);
					holder.ratingLayout.setVisibility(View.GONE);
	        		holder.infoLayout.setVisibility(View.GONE);
	        		// Status 8192 swaps rating and info for the update message; the patch line,
	        		// label and size are set INVISIBLE so they keep their space, and status 16384
	        		// sets them back to VISIBLE because views are recycled.
	        		holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
	        		
	        		holder.updateDiffLineView.setVisibility(View.INVISIBLE);
	        		holder.patchSizeLabelView.setVisibility(View.INVISIBLE);
	        		holder.patchSizeView.setVisibility(View.INVISIBLE);
	        		
		        	holder.downloadIconView.setImageResource(R.drawable.icon_update_list);
					holder.percentView2.setText(R.string.label_update);
		        	
		        	// For a full update, the size shown is the item's own size instead of
		        	// packageMode.totalSize.
		        	String gamesize = FormatUtils.formatFileSizeString(pkm.getSize());
		        	holder.oldSizeView.setText(gamesize);
		        	
		        	// Equal version names get their codes appended so the two sides differ, e.g.
		        	// "1.2(5)" and "1.2(6)"; otherwise the names alone are shown, and a null
		        	// installedVersionName takes the else path.
		        	if (pkm.packageMode.installedVersionName !=null && pkm.packageMode.installedVersionName.equals(pkm.packageMode.newVersionName) ){
		        		holder.lowerVersionView.setText(pkm.packageMode.installedVersionName+"("+pkm.packageMode.installedVersionCode+")");
			        	holder.higherVersionView.setText(pkm.packageMode.newVersionName+"("+pkm.packageMode.newVersionCode+")");
		        	}else{
		        		holder.lowerVersionView.setText(pkm.packageMode.installedVersionName);
			        	holder.higherVersionView.setText(pkm.packageMode.newVersionName);
		        	}			
		        	break;
		        	
				case 16384:
					
					holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
	        		holder.ratingBar.setVisibility(View.GONE);
					holder.ratingLayout.setVisibility(View.GONE);
	        		holder.infoLayout.setVisibility(View.GONE);
	        		holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
	        		holder.updateDiffLineView.setVisibility(View.VISIBLE);
	        		holder.patchSizeLabelView.setVisibility(View.VISIBLE);
	        		holder.patchSizeView.setVisibility(View.VISIBLE);
	        		
	        		// Status 16384 shows the patch size beside the full size, which comes from
	        		// packageMode.totalSize.
	        		holder.patchSizeView.setText(FormatUtils.formatFileSize(pkm.packageMode.patchSize));
	        		
		        	holder.downloadIconView.setImageResource(R.drawable.icon_update_list);
					holder.percentView2.setText(R.string.label_update);
		        	
		        	holder.oldSizeView.setText(FormatUtils.formatFileSize(pkm.packageMode.totalSize));
		        	
		        	// Same version text rule as status 8192.
		        	if (pkm.packageMode.installedVersionName !=null && pkm.packageMode.installedVersionName.equals(pkm.packageMode.newVersionName) ){
		        		holder.lowerVersionView.setText(pkm.packageMode.installedVersionName+"("+pkm.packageMode.installedVersionCode+")");
			        	holder.higherVersionView.setText(pkm.packageMode.newVersionName+"("+pkm.packageMode.newVersionCode+")");
		        	}else{
		        		holder.lowerVersionView.setText(pkm.packageMode.installedVersionName);
			        	holder.higherVersionView.setText(pkm.packageMode.newVersionName);
		        	}		
		        	break;
				
				// Shows the diff progress layout with this item's bars and texts, using the same
				// arithmetic and 99 cap as the status 16 diff branch.
				case 256:
					holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
	        		holder.ratingBar.setVisibility(View.GONE);
					holder.ratingLayout.setVisibility(View.GONE);
	        		holder.infoLayout.setVisibility(View.GONE);
	        		holder.updateDiffMsgLayout.setVisibility(View.GONE);
	        		showDiffProgress(holder, pkm.packageMode);
					holder.percentView2.setText(R.string.label_retry);
		        	holder.downloadIconView.setImageResource(R.drawable.icon_retry_list);
		        	break;
					
				// Statuses 128 and 262144 keep the info row and show the checking-diff-update
				// label and icon.
				case 128:
		        case 262144:
		        	holder.downloadStatusLayout.setVisibility(View.GONE);
	        		holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
	        		holder.updateDiffMsgLayout.setVisibility(View.GONE);
			        holder.percentView2.setText(R.string.label_checking_diff_update);
					holder.downloadIconView.setImageResource(R.drawable.icon_checking_list);
					break;
					
		        default:
		        break;
				}
			}
			else
			{
				// A GameItem with no PackageMode shows a toast with its name on each bind and
				// keeps the status views from the row's previous bind.
				ToastUtils.showToast(this.context, pkm.getGameName()+" no status");
			}
		}
		
		// Returns the inflated or recycled row that holds the holder filled above.
		return pView;
	}
	
	/**
	 * Shows the diff progress of a patch update: the bar, the saved size, the patch size and the
	 * downloaded size. Same arithmetic as the status 8 diff branch, but capped at 99 so the bar is
	 * never full. Example: savedPercent 70 with 30 downloaded would give 100 and shows 99.
	 */
	private void showDiffProgress(GameItemViewHolder2 holder, PackageMode packageMode)
	{
		long differencesize = packageMode.totalSize-packageMode.patchSize;
		int savedPercent=0;
		int usedPercent=0;
		// Float division, so a zero totalSize does not throw: the result is NaN or an infinity,
		// and the int cast turns NaN into 0.
		savedPercent = (int)(differencesize*1.0f/packageMode.totalSize*100);
		usedPercent = (int)(packageMode.downloadedSize*1.0f/packageMode.totalSize*100)+savedPercent;
		// Only usedPercent is capped; savedPercent and the size texts are shown as computed.
		if (usedPercent>=100){
			usedPercent=99;
		}
		holder.diffDownloadProgressBar.setProgress(usedPercent);
		holder.diffDownloadProgressBar.setSecondaryProgress(savedPercent);
		holder.savedSizeView.setText(this.orderActivity.getString(R.string.label_saved)+FormatUtils.formatFileSize(differencesize));
		holder.diffTotalView.setText("/"+FormatUtils.formatFileSize(packageMode.patchSize));
		holder.diffCurrentView.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
	}
	

}
