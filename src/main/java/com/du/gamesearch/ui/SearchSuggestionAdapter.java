/*
 * Draws the hot-keyword grid cells. Each cell shows the "textItem" value of its row map. A cell
 * whose position is among six picked indices gets one of three highlight colours.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.du.gamesearch.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SimpleAdapter is given the same list and layout, but getView below does its own binding.
 */
public class SearchSuggestionAdapter extends SimpleAdapter {
    final SearchActivity activity;
    private Context context;
    private int layoutId;
    private ArrayList items;

    public SearchSuggestionAdapter(SearchActivity gameSearchActivity, Context context, ArrayList items, int layoutId, String[] from, int[] to) {
        super(context, items, layoutId, from, to);
        this.activity=gameSearchActivity;
        this.context =context;
        this.items =items;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        // A new view is inflated on every call and convertView is never reused, so each cell
        // starts with the layout's default colour before the highlight check.
        View view = layoutinflater.inflate(layoutId, null);
        TextView textView = (TextView)view.findViewById(R.id.text_item);

        if (this.items != null) {
            // Each item must be a HashMap with a non-null "textItem" value, or toString throws.
            textView.setText(((HashMap)items.get(position)).get("textItem").toString());
        }

        // randomIndices must hold at least six entries. The loop reads them as the pairs (0,1),
        // (2,3) and (4,5). For example, with indices {3, 9, ...}, positions 3 and 9 get the first
        // colour.
        if(activity.randomIndices!=null) {
            // indices are highlighted in pairs, one color per pair
            for(int j =0; j<6; j++)
            {

                // Odd j values match no case and do nothing. If a position appears in two pairs,
                // the later pair's colour wins.
                switch (j){
                    case 0:
                        if(position== activity.randomIndices[j]||position==activity.randomIndices[j+1]){
                            textView.setTextColor(0xffc01410);
                        }
                        break;
                    case 2:
                        if(position== activity.randomIndices[j]||position==activity.randomIndices[j+1]){
                            textView.setTextColor(0xff7f2b9b);
                        }
                        break;
                    case 4:
                        if(position== activity.randomIndices[j]||position==activity.randomIndices[j+1]){
                            textView.setTextColor(0xff1a9f46);
                        }
                        break;
                }
            }
        }
        return view;
    }
}
