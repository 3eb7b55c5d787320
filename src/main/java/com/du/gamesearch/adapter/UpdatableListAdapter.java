/*
 * Binds the rows of a list of apps with pending updates, showing versions, sizes, download
 * progress and an action button whose icon and label follow the item's status code. getView
 * creates or reuses a row and its UpdatableItemHolder. bindContent then resets the row to its idle
 * layout, and updateStatusView adds the state for the current status on top. refreshItemById and
 * bindItemView redraw one visible row in place, and refreshIfSameItem applies that redraw only
 * while the row still shows the same download. Clicks on the action area go to the item listener
 * with the row position taken from the view tag.
 */
package com.du.gamesearch.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.mode.UpdatableAppInfo;

/** 游戏更新列表的adapter */
public class UpdatableListAdapter extends BaseItemAdapter implements View.OnClickListener {
	
	/**
	 * Colours the current-size part in setSizeText and setShortSizeText, and one instance is
	 * shared by every row. It is built in a field initializer, which runs after super(context)
	 * returns, so context must be set by then.
	 */
	ForegroundColorSpan savedSizeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_diff_update_saved_size_hint));		
	String sizeFormat= "%s ";
	String percentFormat="%d%%";
	public UpdatableListAdapter(Context context) {
		super(context);
	}

	/**
	 * 填充列表中每一个view
	 */
	@Override
	 public View getView(int position, View convertView, ViewGroup parent) {

	  final UpdatableItemHolder newHolder;

	  // A null convertView means a fresh row: it is inflated, each child is looked up once, and
	  // the holder is stored as the row tag. A recycled row reuses that holder instead.
	  if (convertView == null) {
	   convertView = inflater.inflate(R.layout.manager_activity_updatable_list_item, parent, false);
	   newHolder = new UpdatableItemHolder();
	   newHolder.nameText = (TextView)convertView.findViewById(R.id.manager_activity_updatable_list_item_name);	   
	   newHolder.iconView = (ImageView) convertView.findViewById(R.id.manager_activity_updatable_list_item_icon);
	   newHolder.versionText = (TextView)convertView.findViewById(R.id.manager_activity_updatable_list_item_version);
	   newHolder.newVersionText = (TextView)convertView.findViewById(R.id.manager_activity_updatable_list_item_new_version);
	   newHolder.sizeText = (TextView)convertView.findViewById(R.id.manager_activity_updatable_list_item_size);
	   newHolder.newSizeText = (TextView)convertView.findViewById(R.id.manager_activity_updatable_list_item_new_size);
	   newHolder.savedSizeFaceIcon = (ImageView) convertView.findViewById(R.id.ivSavedSizeFace);	   
	   newHolder.savedSizeText = (TextView)convertView.findViewById(R.id.manager_activity_updatable_list_item_saved_size);
	   newHolder.progressText = (TextView)convertView.findViewById(R.id.manager_activity_updatable_list_item_progress);
	   newHolder.actionIcon = (ImageView)convertView.findViewById(R.id.manager_activity_updatable_list_item_action_iv);
	   newHolder.actionText = (TextView)convertView.findViewById(R.id.manager_activity_updatable_list_item_action_tv);
	   newHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.game_download_progressbar);
	   ((View) newHolder.actionIcon.getParent()).setOnClickListener(this);
	   convertView.setTag(newHolder);
	   
	  } else {
	   newHolder = (UpdatableItemHolder) convertView.getTag();
	  }

	  (((View) newHolder.actionIcon.getParent())).setTag(position);
	  newHolder.iconView.setTag(position);
	  bindItem( position, newHolder);

	  return convertView;
	 }
	
	//view回收时仅更新某些控件
	private void refreshIfSameItem(
			UpdatableAppInfo info,
			ProgressBar pbProgressbar,
			TextView tvSavedSize,
			TextView tvSize,
			ImageView ivSavedSizeFace,
			TextView tvProgress,
			ImageView ivAction,
			TextView tvActionText,
			FrameLayout layout)
    {
        // The action container's tag holds the position that getView last bound, so this compares
        // the item the row shows now with info by download URL. If the row was recycled for
        // another app, nothing is changed.
        Integer nPos = (Integer)((View) ivAction.getParent()).getTag();

        UpdatableAppInfo info2 = (UpdatableAppInfo)getItem(nPos);
        String url = info2.getDownloadUrl();
        long id = getItemId(nPos);
        if (url.equals(info.getDownloadUrl())){
            updateStatusView(info, 
            		pbProgressbar,
            		tvSavedSize,
            		tvSize,
            		ivSavedSizeFace,
            		tvProgress, 
            		ivAction,
            		tvActionText,
            		layout);
        }
    }

	/**
	 * bindContent must run first: it resets the row and hides the progress views, and
	 * bindProgressState then shows what the status needs. In the reverse order the progress views
	 * would be hidden again.
	 */
	private void bindItem(int position, UpdatableItemHolder item) {
		UpdatableAppInfo info = (UpdatableAppInfo)getItem(position);
		bindContent(info, item);
		bindProgressState(info, item);	
		
	}

	//仅仅改变状态时
	private void bindProgressState(UpdatableAppInfo info, UpdatableItemHolder holder) {
		updateStatusView(info, 
				holder.progressBar, 
				holder.savedSizeText, 
				holder.sizeText,
				holder.savedSizeFaceIcon,
				holder.progressText, 
				holder.actionIcon, 
				holder.actionText, null);
	}

	// 显示进度相关控件, 隐藏版本信息, 操作按钮恢复为"更新"
	private void showUpdateState(ProgressBar pbProgressbar,
			TextView tvSavedSize,
			ImageView ivSavedSizeFace,
			TextView tvProgress,
			ImageView ivAction,
			TextView tvActionText) {
		// Each check skips the setter when the view already has the wanted state, so repeated
		// refreshes leave unchanged views alone.
		if (pbProgressbar.getVisibility() != View.VISIBLE) {
			pbProgressbar.setVisibility(View.VISIBLE);
		}
		// The version block and the size block are found through the parents of the progress bar
		// and the saved-size text, so they must stay inside those parent layouts or findViewById
		// returns null.
		View layoutVersion = ((ViewGroup) pbProgressbar.getParent()).findViewById(R.id.game_version_layout);
		if (layoutVersion.getVisibility() != View.GONE) {
			layoutVersion.setVisibility(View.GONE);
		}
		View layoutSavedSize = (View) tvSavedSize.getParent();
		if (tvSavedSize.getVisibility() != View.VISIBLE) {
			tvSavedSize.setVisibility(View.VISIBLE);
		}
		if (layoutSavedSize.getVisibility() != View.VISIBLE) {
			layoutSavedSize.setVisibility(View.VISIBLE);
		}
		View layoutResourceSize = ((View) layoutSavedSize.getParent())
				.findViewById(R.id.manager_activity_updatable_list_item_size_layout_parent);
		if (layoutResourceSize.getVisibility() != View.GONE) {
			layoutResourceSize.setVisibility(View.GONE);
		}
		if (tvProgress.getVisibility() != View.VISIBLE) {
			tvProgress.setVisibility(View.VISIBLE);
		}
		View viewAction = (View) ivAction.getParent();
		if (!viewAction.isEnabled()) {
			viewAction.setEnabled(true);
		}
		// The action is reset to the update icon and label; callers overwrite them for statuses
		// that need another action.
		ivAction.setImageResource(R.drawable.icon_update_list);
		tvActionText.setText(R.string.label_update);
	}

	private void updateStatusView(UpdatableAppInfo info,
			ProgressBar pbProgressbar,
			TextView tvSavedSize,
			TextView tvSize,
			ImageView ivSavedSizeFace,
			TextView tvProgress,
			ImageView ivAction,
			TextView tvActionText,
			FrameLayout layoutApkSize
		) {
		
		View viewAction = (View) ivAction.getParent();
		// In the outer switch, 0 and 4096 leave the row as it is, and 8192 and 16384 show the
		// package size. Every other code switches to the progress layout before the inner switch
		// picks the action.
		int status = info.getApkStatus();
		switch (status) {
		// Nothing is changed, so after getView the row keeps the idle layout from bindContent, and
		// after refreshItemById it keeps whatever it last showed.
		case 0:
		case 4096:
			break;
		
		case 8192:
		case 16384:	
			// Only the size views are set here. Progress views hidden by bindContent stay hidden,
			// and the action icon keeps its last image.
			viewAction.setEnabled(true);
			
			tvSize.setText(Formatter.formatFileSize(context, info.getNewSize()));  
			
			{
				
				tvSize.setVisibility(TextView.VISIBLE);
				
				View layoutApkSizeAll = (View) pbProgressbar.getParent();
				View layoutResourceSize = layoutApkSizeAll.findViewById(R.id.manager_activity_updatable_list_item_size_layout_parent);
				if (layoutResourceSize.getVisibility() == View.GONE)
				{
					layoutResourceSize.setVisibility(View.VISIBLE);
				}
				
			}				
		break;
		default:
			// showUpdateState runs before the inner switch, so a code the inner switch does not
			// list still ends in the progress layout with the update action.
			showUpdateState(pbProgressbar, tvSavedSize, ivSavedSizeFace, tvProgress, ivAction,
					tvActionText);
			boolean isUpdatable = info.isUpdatable();
			if (isUpdatable)
			{
				tvSavedSize.setBackgroundResource(R.drawable.bg_traffic_saved_list);
			}
			switch (status) {	//realtime
				case 4:	//waiting
					viewAction.setEnabled(true);
					
					// Updatable items show how many bytes the patch saves; the others hide the
					// saved label but keep its space by using INVISIBLE.
					if (isUpdatable)
					{
						long newSize = info.getNewSize();
						// Saved bytes are getNewSize() minus getPatchSize(); for example 20 MB
						// and 6 MB give the saved label plus about 14 MB.
						long oldSize = info.getPatchSize();
						
						long savedSize = newSize - oldSize;
						String savedSizeFmt = Formatter.formatFileSize(context, savedSize);	
						String savedStr = context.getString(R.string.label_saved) + savedSizeFmt;
						tvSavedSize.setText(savedStr);
					}else
					{
						percent(info.getTotalSize(), info.getCurrentSize());
						tvSavedSize.setVisibility(View.INVISIBLE);
					}
					setSizeText(tvProgress, info);
					updateProgress(info, pbProgressbar);

					ivAction.setImageResource(R.drawable.icon_waiting_list);
					tvActionText.setText(R.string.label_waiting);	
					break;
				case 8:	//pause
					viewAction.setEnabled(true);
					
					if (isUpdatable)
					{
						long newSize = info.getNewSize();
						long oldSize = info.getPatchSize();

						long savedSize = newSize - oldSize;
						String savedSizeFmt = Formatter.formatFileSize(context, savedSize);
						String savedStr = context.getString(R.string.label_saved) + savedSizeFmt;
						tvSavedSize.setText(savedStr);
					}else
					{							
						percent(info.getTotalSize(), info.getCurrentSize());							
						tvSavedSize.setVisibility(View.INVISIBLE);
					}
					setSizeText(tvProgress, info);
					updateProgress(info, pbProgressbar);
					
					ivAction.setImageResource(R.drawable.icon_pause_list);
					tvActionText.setText(R.string.label_pause);	
					break;
				case 16:	//resume
					viewAction.setEnabled(true);
					
					if (isUpdatable)
					{
						long newSize = info.getNewSize();
						long oldSize = info.getPatchSize();
						
						long savedSize = newSize - oldSize;
						String savedSizeFmt = Formatter.formatFileSize(context, savedSize);	
						String savedStr = context.getString(R.string.label_saved) + savedSizeFmt;
						tvSavedSize.setText(savedStr);	
					}else
					{
						percent(info.getTotalSize(), info.getCurrentSize());
						tvSavedSize.setVisibility(View.INVISIBLE);
					}
					setSizeText(tvProgress, info);
					updateProgress(info, pbProgressbar);
					
					ivAction.setImageResource(R.drawable.icon_resume_list);
					tvActionText.setText(R.string.label_continue);		
					break;
				case 32:	//retry
				{
					// Case 32 sets the same views as showSizeInfo, written inline, so the row goes
					// back to size and version with the retry action.
					viewAction.setEnabled(true);
					tvSize.setText(Formatter.formatFileSize(context, info.getNewSize()));
					tvSize.setVisibility(TextView.VISIBLE);

					View layoutApkSizeAll = (View) pbProgressbar.getParent();
					View layoutResourceSize = layoutApkSizeAll.findViewById(R.id.manager_activity_updatable_list_item_size_layout_parent);
					if (layoutResourceSize.getVisibility() == View.GONE) {
						layoutResourceSize.setVisibility(View.VISIBLE);
					}
					((ViewGroup) pbProgressbar.getParent()).findViewById(R.id.game_version_layout).setVisibility(View.VISIBLE);
					tvProgress.setVisibility(View.GONE);
					pbProgressbar.setVisibility(View.GONE);
					tvSavedSize.setVisibility(View.GONE);
					ivAction.setImageResource(R.drawable.icon_retry_list);
					tvActionText.setText(R.string.label_retry);
					break;
				}
				case 64:	//install
					viewAction.setEnabled(true);
					setSizeText(tvProgress, info);
					updateProgress(info, pbProgressbar);
					// showSizeInfo runs after the progress text and bar are filled and hides them,
					// so the row shows size and version with the install action.
					showSizeInfo(info, pbProgressbar, tvSavedSize, tvSize, tvProgress);
					ivAction.setImageResource(R.drawable.icon_install_list);
					tvActionText.setText(R.string.label_install);
					if (!isUpdatable)
					{
						tvSavedSize.setVisibility(View.INVISIBLE);
					}
					break;
				case 128:	//check
					// The action is disabled while checking, so a click on the action area cannot
					// start another action; case 262144 does the same without filling progress.
					viewAction.setEnabled(false);
					
					long size = info.getNewSize();
					long downSize = info.getPatchSize();
					
					showSizeInfo(info, pbProgressbar, tvSavedSize, tvSize, tvProgress);
					this.setShortSizeText(tvProgress, info);		
					updateProgress(info, pbProgressbar);					
					ivAction.setImageResource(R.drawable.icon_checking_list);
					tvActionText.setText(context.getString(R.string.label_checking_diff_update));
											
					break;
				case 256:	//retry
					viewAction.setEnabled(true);
					
					showSizeInfo(info, pbProgressbar, tvSavedSize, tvSize, tvProgress);
					ivAction.setImageResource(R.drawable.icon_retry_list);
					tvActionText.setText(R.string.label_retry);
					break;
				case 512:	//install
					viewAction.setEnabled(true);
					
					showSizeInfo(info, pbProgressbar, tvSavedSize, tvSize, tvProgress);
					ivAction.setImageResource(R.drawable.icon_install_list);
					tvActionText.setText(R.string.label_install);	
											
					setShortSizeText(tvProgress, info);
					updateProgress(info, pbProgressbar);	
					
					break;
				// 1024 and 2048 change only the button and hide a full update's saved size, so the
				// progress layout from showUpdateState stays visible.
				case 1024:	//installing
					viewAction.setEnabled(false);
					
					ivAction.setImageResource(R.drawable.installing);
					tvActionText.setText(R.string.label_installing);
					if (!isUpdatable)
					{
						tvSavedSize.setVisibility(View.INVISIBLE);
					}
					break;
				case 2048:	//install
					viewAction.setEnabled(true);
					
					ivAction.setImageResource(R.drawable.icon_install_list);
					tvActionText.setText(R.string.label_install);	
					if (!isUpdatable)
					{
						tvSavedSize.setVisibility(View.INVISIBLE);
					}
					break;
				case 262144:	//check
					viewAction.setEnabled(false);
					
					 size = info.getNewSize();
					 downSize = info.getPatchSize();
					 showSizeInfo(info, pbProgressbar, tvSavedSize, tvSize, tvProgress);

					ivAction.setImageResource(R.drawable.icon_checking_list);
					tvActionText.setText(context.getString(R.string.label_checking_diff_update));
					break;
				case 524288:	//install
					viewAction.setEnabled(true);
					
					showSizeInfo(info, pbProgressbar, tvSavedSize, tvSize, tvProgress);
					ivAction.setImageResource(R.drawable.icon_install_list);
					tvActionText.setText(R.string.label_install);	
					break;
				default:
					break;
				}
			break;
		}
	}

	// 显示安装包大小和版本信息, 隐藏进度相关控件
	private void showSizeInfo(UpdatableAppInfo info,
			ProgressBar pbProgressbar,
			TextView tvSavedSize,
			TextView tvSize,
			TextView tvProgress) {
		// Does the opposite of showUpdateState: it shows the package size, the size block and the
		// version block, and it hides the progress bar, the progress text and the saved label.
		tvSize.setText(Formatter.formatFileSize(context, info.getNewSize()));
		tvSize.setVisibility(TextView.VISIBLE);
		View layoutResourceSize = ((View) pbProgressbar.getParent()).findViewById(R.id.manager_activity_updatable_list_item_size_layout_parent);
		if (layoutResourceSize.getVisibility() == View.GONE) {
			layoutResourceSize.setVisibility(View.VISIBLE);
		}
		((ViewGroup) pbProgressbar.getParent()).findViewById(R.id.game_version_layout).setVisibility(View.VISIBLE);
		tvProgress.setVisibility(View.GONE);
		pbProgressbar.setVisibility(View.GONE);
		tvSavedSize.setVisibility(View.GONE);
	}
	
	//更新list中指定包名的item
	public void refreshItemById(
			ListView list,
			final String packageName		
			)
	{
		// pos stays -1 when no item has the package, and then nothing is redrawn.
		int pos = -1;
		UpdatableAppInfo info = null;
		int count = this.getCount();
		// If several items share the package, the last match wins. The scan is linear in the item
		// count.
		for (int i = 0; i < count; i ++)
		{
			UpdatableAppInfo info1 = (UpdatableAppInfo)this.getItem(i);
			if (info1.getPackageName().equals(packageName))
			{
				pos = i;
				info = info1;				
			}
		}
		
		if (pos != -1)
		{
			// The adapter position minus the first visible position gives the child index; for
			// example, pos 7 with first 5 is child 2. Rows above the screen return early. Rows
			// below it give a null child and are skipped, since getView binds them when they
			// scroll in.
			int first = list.getFirstVisiblePosition();
			if (pos - first < 0)
			{
				return;
			}
			int visibleItemCount = list.getChildCount();
			for (int i = 0;i < visibleItemCount ; i++)
			{
				list.getChildAt(i);
			}			
	        View itemView = list.getChildAt(pos-first);

	        if (itemView != null) {
	        	bindItemView(itemView, info);
	        }
		}
	}
	
	
	/**
	 * Redraws only the status views of a row view that is already on screen. Views are looked up
	 * by id rather than through the holder, and refreshIfSameItem keeps the update off a row that
	 * now shows another item.
	 */
	public void bindItemView(View view, UpdatableAppInfo info)
	{
		ImageView ivAction = (ImageView)view.findViewById(R.id.manager_activity_updatable_list_item_action_iv);
		TextView tvActionText =(TextView) view.findViewById(R.id.manager_activity_updatable_list_item_action_tv);		
		ProgressBar pbProgressbar=(ProgressBar)view.findViewById(R.id.game_download_progressbar);
		TextView tvSavedSize =(TextView)view.findViewById(R.id.manager_activity_updatable_list_item_saved_size);	
		TextView tvProgress =(TextView)view.findViewById(R.id.manager_activity_updatable_list_item_progress);		
		TextView tvSize =(TextView)view.findViewById(R.id.manager_activity_updatable_list_item_size);
		ImageView ivSavedSizeFace = (ImageView) view.findViewById(R.id.ivSavedSizeFace);
		FrameLayout layoutApkSize = (FrameLayout) view.findViewById(R.id.manager_activity_updatable_list_item_size_layout);
		
		refreshIfSameItem(info, pbProgressbar, tvSavedSize, tvSize, ivSavedSizeFace, tvProgress, ivAction, tvActionText, layoutApkSize);	
	}


	private void setSizeText(TextView text, UpdatableAppInfo info) {
		// Writes current/total with the current part coloured. For example, current 3 MB, total 0
		// and patch 6 MB on an updatable item give roughly 3 MB/6 MB, with 3 MB coloured.
		long allSize = 0;
				
		String currentSizeFmt = Formatter.formatFileSize(context, info.getCurrentSize());
		String allSizeFmt;
		if (info.isUpdatable())
		{
			// When the total size is not yet known (0 or less), the fallback is getPatchSize()
			// for updatable items and getNewSize() otherwise.
			allSize = info.getTotalSize()>0 ? info.getTotalSize() : info.getPatchSize();
			allSizeFmt = Formatter.formatFileSize(context, allSize);			
		}else
		{
			allSize = info.getTotalSize()>0 ? info.getTotalSize() : info.getNewSize();
			allSizeFmt = Formatter.formatFileSize(context, allSize);			
		}
		
		int textLen = currentSizeFmt.length();
		
		SpannableString span_title = new SpannableString(currentSizeFmt + "/" + allSizeFmt);
		
		// The span runs from 0 to the length of the current part, so only the text before the
		// slash is coloured.
		span_title.setSpan(savedSizeSpan, 0, textLen,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		text.setText(span_title);
	}
	
	/**
	 * For updatable items the saved bytes count as already done. Primary progress is the saved
	 * share; secondary progress is saved plus downloaded. Example: getNewSize 20 MB,
	 * getPatchSize 6 MB, total 0, current 3 MB gives secSize 20, allSize 17, so 70 and 85.
	 * Non-updatable items keep primary progress at 0.
	 */
	private void updateProgress(UpdatableAppInfo info, ProgressBar progress) {
		long allSize = 0;
		long newSize = 0;
		long secSize = 0;
		long oldSize = 0;
		
		allSize = info.getCurrentSize();
		secSize = info.getTotalSize();
		newSize = info.getPatchSize();	
		oldSize = info.getNewSize();	
		
		
		
		int savedPersent = 0;
		int persent = 0;
		
		if (info.isUpdatable())
		{
			// updateSize is the saved byte count, getNewSize() minus getPatchSize(), the same
			// amount as in the saved label.
			long updateSize = oldSize - newSize;
			// A positive total is widened by the saved bytes so both bars use the full-package
			// scale; for example, a total of 6 MB with 14 MB saved gives 20 MB.
			if (secSize > 0)
				secSize = secSize + updateSize;
			else {
				// If neither the total nor getPatchSize() is positive, secSize stays at 0 or
				// below, and percent() then returns 0 for both bars.
				secSize = (newSize > 0) ? newSize + updateSize : secSize;
			}

			// Downloaded bytes are shifted by the saved bytes as well, so the secondary bar starts
			// at the saved share rather than at 0.
			allSize = allSize + updateSize;

			savedPersent = percent(secSize, updateSize);
			persent = percent(secSize, allSize);
		}else
		{
			// Only the secondary bar moves here; for example, 5 MB of 20 MB gives 25.
			persent = percent(secSize, allSize);
		}
		
		
		
		progress.setProgress(savedPersent);
		progress.setSecondaryProgress(persent);			
	}
	
	
	
	/**
	 * Resets the row to the idle layout for one item: name, versions, sizes and the update action.
	 * Progress views are hidden so that a recycled row drops the previous item's progress.
	 */
	private void bindContent(UpdatableAppInfo info, UpdatableItemHolder holder) {		
		holder.nameText.setText(info.getDisplayName());
		String version = info.getVersion();
		String newVersion = info.getNewVersion();
		// When the two version names match, the version codes are added so the two still differ,
		// for example 1.2(10) and 1.2(11). A null version takes the else branch.
		if (version != null && version.equals(newVersion)) {
			holder.versionText.setText(version + "(" + info.getVersionCode() + ")");
			holder.newVersionText.setText(newVersion + "(" + info.getNewVersionInt() + ")");
		} else {
			holder.versionText.setText(version);
			holder.newVersionText.setText(newVersion);
		}
		holder.versionText.setVisibility(TextView.VISIBLE);		
		holder.newVersionText.setVisibility(TextView.VISIBLE);	
		((View) holder.newVersionText.getParent()).setVisibility(View.VISIBLE);
		
		String newSize = "";
		
		newSize = Formatter.formatFileSize(context, info.getNewSize());	
		
		if (info.isUpdatable())
		{				
			holder.sizeText.setText(newSize);
			newSize = Formatter.formatFileSize(context, info.getPatchSize());	
			holder.newSizeText.setText(newSize);
			
			// Updatable items show getNewSize() struck through next to getPatchSize(); the
			// others show only getNewSize(), with no strike.
			View layoutApkSizeAll = (View) holder.sizeText.getParent();
			View strike = layoutApkSizeAll.findViewById(R.id.manager_activity_updatable_list_item_size_strike);
			strike.setVisibility(View.VISIBLE);
			
			holder.actionIcon.setImageResource(R.drawable.icon_update_list);
			holder.actionText.setText(R.string.label_update);	
			
			holder.sizeText.setVisibility(TextView.VISIBLE);
			holder.newSizeText.setVisibility(TextView.VISIBLE);
			holder.savedSizeFaceIcon.setVisibility(View.VISIBLE);
			((View) holder.newSizeText.getParent()).setVisibility(View.VISIBLE);
		}else
		{
			holder.sizeText.setText(newSize);
			
			View layoutApkSizeAll = (View) holder.sizeText.getParent();
			View strike = layoutApkSizeAll.findViewById(R.id.manager_activity_updatable_list_item_size_strike);
			strike.setVisibility(View.GONE);
			
			holder.actionIcon.setImageResource(R.drawable.icon_update_list);
			holder.actionText.setText(R.string.label_update);	
			
			holder.sizeText.setVisibility(TextView.VISIBLE);
			holder.newSizeText.setVisibility(TextView.GONE);
			holder.savedSizeFaceIcon.setVisibility(View.GONE);
			((View) holder.sizeText.getParent()).setVisibility(View.VISIBLE);			
		}
		
		// These are hidden on every bind; updateStatusView shows them again for statuses that need
		// them.
		holder.progressBar.setVisibility(ProgressBar.GONE);
		
		holder.progressText.setVisibility(TextView.GONE);
		holder.savedSizeText.setVisibility(TextView.GONE);
		
		ImageLoaderHelper.displayImage(info.getIconUrl(), holder.iconView);
	}
	
	/**
	 * Works like setSizeText but with short formatting. When the total is missing, the fallback
	 * here is getNewSize(), even for updatable items.
	 */
	private void setShortSizeText(TextView tvText, UpdatableAppInfo app) {
		String currentSizeFmt;
		String allSizeFmt;		
		long currentSize;
		long allSize;
		
		currentSize = app.getCurrentSize();
		allSize = app.getTotalSize()>0 ? app.getTotalSize() : app.getNewSize();
		currentSizeFmt = Formatter.formatShortFileSize(context, currentSize);	
		allSizeFmt = Formatter.formatShortFileSize(context, allSize);	
		allSizeFmt = currentSizeFmt + "/" + allSizeFmt;
		
		int textLen = currentSizeFmt.length();
		
		SpannableString span_title = new SpannableString(allSizeFmt);
		
		span_title.setSpan(savedSizeSpan, 0, textLen,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		tvText.setText(span_title);				
	}
	
	/**
	 * Returns the truncated integer percentage of size in total; for example, 17 of 20 gives 85
	 * and 1 of 3 gives 33. A total of 0 or below returns 0 instead of dividing by zero, and the
	 * result is not capped at 100.
	 */
	public int percent(long total, long size)
	{
		if (total <= 0)
			return 0;
		int x = (int) (100 * size / total);
		return x;
	}

	@Override
	public void onClick(View view) {
		// Without a listener, clicks are dropped. The action containers registered in getView are
		// ViewGroups and go to onItemLongClick, while an ImageView with this listener goes to
		// onItemClick2. Both get the Integer position from the tag.
		if (itemListener == null)
			return ;
		if (view instanceof ViewGroup) {
			itemListener.onItemLongClick(view, (Integer)view.getTag());
		} else if (view instanceof ImageView) {
			itemListener.onItemClick2(view,  (Integer)view.getTag());
		}
	}


}
