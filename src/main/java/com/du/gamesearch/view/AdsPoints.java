/*
 * A horizontal LinearLayout that keeps the context it was built with; it draws nothing and adds no
 * children itself.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdsPoints extends LinearLayout{

	private Context context;
	
	public AdsPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
	}

	
	
}
