/*
 * Lists installed apps grouped by the first character of each sort key, and provides both
 * fast-scroll sections and sticky headers. setItems builds the section start positions and their
 * letters before passing the list on. The SectionIndexer methods map between those arrays, list
 * positions and a 27-slot section index ('#' then a–z). Headers show the item's sort character,
 * and getItemId2 returns that same character, so items sharing it share one header. Each row's
 * icon is tagged with its position, and onClick reports that position to the item listener.
 */
package com.du.gamesearch.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.view.StickyHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsAdapter extends BaseItemAdapter implements SectionIndexer, StickyHeadersAdapter
{

	private int[] sectionPositions;
	private Character[] sectionLetters;

	public InstalledAppsAdapter(Context context)
	{
		super(context);
	}

	/**
	 * Maps section index 0 to '#' and 1–26 to letters; index 3 gives 'C' when capital is true and
	 * 'c' otherwise.
	 */
	private int sectionToChar(int sectionIndex, boolean capital)
	{
		if (sectionIndex == 0)
			return '#';
		if (capital)
			return (char) ('A' + sectionIndex - 1);
		return (char) ('a' + sectionIndex - 1);
	}

	/**
	 * Turns a 0–26 section index into the slot in sectionLetters whose stored character equals
	 * that index's lowercase letter, or -1 when no section has that letter.
	 */
	private int findSectionIndex(int i)
	{
		if (sectionLetters != null)
		{
			for (int j = 0; j < sectionLetters.length; j++)
				if (sectionLetters[j].charValue() == sectionToChar(i, false))
					return j;
		}
		return -1;
	}

	/**
	 * Takes the sort character of the first item of each section, so label[i] names the run that
	 * begins at sectionPositions[i]; sectionPositions must be built first.
	 */
	private Character[] buildSectionLetters(List list)
	{
		Character[] label = new Character[this.sectionPositions.length];
		for (int i = 0; i < this.sectionPositions.length; i++)
		{
			label[i] = sortChar((AppInfo)list.get(this.sectionPositions[i]));
		}
		return label;
	}

	/**
	 * The reverse of findSectionIndex: it scans all 27 indexes for the one whose lowercase
	 * character matches the letter stored at slot i, and returns -1 when none does.
	 */
	private int getSectionIndexOf(int i)
	{
		for (int j = 0; j < 27; j++)
			if (sectionLetters[i].charValue() == sectionToChar(j, false))
				return j;
		return -1;
	}

	/**
	 * Records where each run of equal first characters starts, counting null keys as '#'. The list
	 * must be non-empty and sorted so each character forms a single run. Keys apple, avast, bing,
	 * chrome give [0, 2, 3].
	 */
	private int[] buildSectionPositions(List list)
	{
		List<Integer> positions = new ArrayList<Integer>();
		String firstItemKey = ((AppInfo)list.get(0)).getSortKey();
		if(firstItemKey == null){
			firstItemKey = "#";
		}
		char curChar = firstItemKey.charAt(0);
		positions.add(0);

		for (int i = 1, count = list.size(); i < count; i++)
		{
			String key = ((AppInfo)list.get(i)).getSortKey();
			if(key == null){
				key = "#";
			}
			char keyChar = key.charAt(0);
			if (keyChar != curChar){
				curChar = keyChar;
				positions.add(i);
			}
		}

		int[] results = new int[positions.size()];
		for(int i = 0; i < positions.size(); i ++){
			results[i] = positions.get(i);
		}
		return results;
	}

	@Override
	public long getItemId2(int position)
	{
		return sortChar((AppInfo)getItem(position));
	}

	/**
	 * The first character of the sort key; a null key counts as '#', as in buildSectionPositions.
	 */
	private static char sortChar(AppInfo app)
	{
		String key = app.getSortKey();
		return key == null ? '#' : key.charAt(0);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		InstalledHeaderViewHolder holder;
		if(convertView == null){
			holder = new InstalledHeaderViewHolder(this);
			convertView = inflater.inflate(R.layout.manager_activity_installed_list_header, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.manager_activity_installed_list_header_text);
			convertView.setTag(holder);
		}else{
			holder = (InstalledHeaderViewHolder) convertView.getTag();
		}
		View headerContainer = convertView.findViewById(R.id.flHeaderLayout);
		headerContainer.setBackgroundColor(context.getResources().getColor(R.color.listview_header_background));

		holder.title.setText(String.valueOf(sortChar((AppInfo)getItem(position))));
		return convertView;
	}

	@Override
	public void setItems(List items)
	{
		// Sections are built only for a non-empty list, because buildSectionPositions reads the
		// first item unconditionally.
		if(items != null && items.size() > 0){
			this.sectionPositions = buildSectionPositions(items);
			this.sectionLetters = buildSectionLetters(items);
		}else{
			clearItems();
		}
		super.setItems(items);
	}

	@Override
	public void clearItems()
	{
	}

	@Override
	public int getPositionForSection(int section)
	{
		int index = findSectionIndex(section);
		if (index != -1)
			return sectionPositions[index];
		else
			return -1;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// Finds the first section starting after position and answers the section before it: with
		// starts [0, 2, 3], position 2 stops at i = 2 and uses slot 1. Positions at or past the
		// last start fall through to the last section.
		for (int i = 0; i < sectionPositions.length; i++)
		{
			if (position < sectionPositions[i])
				return getSectionIndexOf(i - 1);
		}

		return getSectionIndexOf(sectionPositions.length - 1);
	}

	@Override
	public Object[] getSections()
	{
		return sectionLetters;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		InstalledAppViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.manager_activity_installed_list_item, parent, false);
			holder = new InstalledAppViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.manager_activity_installed_list_item_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.manager_activity_installed_list_item_icon);
			holder.version = (TextView) convertView.findViewById(R.id.manager_activity_installed_list_item_version);
			holder.size = (TextView) convertView.findViewById(R.id.manager_activity_installed_list_item_size);
			convertView.setTag(holder);
		}
		else
		{
			holder = (InstalledAppViewHolder) convertView.getTag();
		}
		AppInfo appInfo = (AppInfo)getItem(position);
		holder.name.setText(appInfo.getDisplayName());
		holder.version.setText(appInfo.getVersion());
		holder.size.setText(Formatter.formatFileSize(context, appInfo.getSize()));
		Drawable icon = appInfo.getIcon();
		if(icon == null)
			holder.icon.setImageResource(R.drawable.game_icon_list_default);
		else
			holder.icon.setImageDrawable(icon);
		// onClick casts the clicked view's tag to Integer and reports it as the position.
		holder.icon.setTag(Integer.valueOf(position));
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		if(itemListener != null) {
			itemListener.onItemClick2(v, (Integer)v.getTag());
		}
	}
}
