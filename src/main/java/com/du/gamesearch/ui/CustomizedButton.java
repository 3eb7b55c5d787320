/*
 * Button that ignores input while disabled and changes its background and text color when its
 * enabled state changes. setEnabled keeps the state in interactive and never calls the superclass,
 * so the view's own enabled flag stays as it was. While interactive is false, the key and touch
 * handlers return true for every event without passing it on, which consumes it.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.du.gamesearch.R;

public class CustomizedButton extends Button {
    /**
     * Starts false, so a new button swallows all input until setEnabled(true) is called.
     */
    private volatile boolean interactive;

    public CustomizedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For each state a drawable wins over a resource id, and a resource id of 0 means the
     * background is left as it is.
     */
    private Drawable disabledDrawable;
    private Drawable enabledDrawable;
    private int disabledBackgroundRes;
    private int enabledBackgroundRes;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return interactive ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return interactive ? super.onKeyUp(keyCode, event) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return interactive ? super.onTouchEvent(event) : true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        interactive = enabled;
        if (!enabled) {
            if (disabledDrawable != null) {
                setBackground(disabledDrawable);
            } else if (disabledBackgroundRes != 0) {
                setBackgroundResource(disabledBackgroundRes);
            }

            setTextColor(getContext().getResources().getColor(R.color.custom_dialog_btn_tv_normal_color));

        } else {
            if (enabledDrawable != null) {
                setBackground(enabledDrawable);
            } else if (enabledBackgroundRes != 0) {
                setBackgroundResource(enabledBackgroundRes);
            }

            setTextColor(Color.WHITE);
        }
    }
}
