/*
 * A LinearLayout holding one image that shows an on or off drawable for a checked flag changed
 * through setChecked.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.du.gamesearch.R;

/**
 * 设置头的开关按钮
 *
 * 
 */
public class SettingsSwitchButton  extends LinearLayout{
	/**
	 * Starts false, and the image is set from it at the end of construction.
	 */
	private boolean checked;
	private ImageView switchImage;
	
	/**
	 * Inflates nothing, so switchImage stays unset here.
	 */
	public SettingsSwitchButton(Context context) {
		super(context);
	}

	public SettingsSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE key.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.settings_custom_switch_button, this);
        
        switchImage = (ImageView) findViewById(R.id.settings_switch_image);
        
        checked = false;
        updateImage();
    }
	
	 /**
     * 更新开关图片
     */
	private void updateImage(){
		if(checked){
			switchImage.setImageResource(R.drawable.settings_on);
		}else{
			switchImage.setImageResource(R.drawable.settings_off);
		}
	}
	
	/**
	 * Changes only the image; no listener is told.
	 */
	public void setChecked(boolean isChecked){
		checked = isChecked;
		updateImage();
	}

}
