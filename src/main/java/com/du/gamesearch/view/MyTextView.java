/*
 * A custom view that draws a list of text lines itself, justifying each line across the content
 * width by spreading the spare width between characters. onDraw resets the line counter, fills the
 * background white and passes each line with its baseline to drawLine. drawLine stretches the line
 * and draws it character by character, but only when its start point falls inside the visible
 * rectangle. scrollY shifts all text vertically. lines must be set before the first draw, and only
 * the two-argument constructor sets up the paint, the screen metrics and the padding.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.du.gamesearch.ResourceIds;

import java.util.ArrayList;

/**
 * @ClassName： MyTextView.java
 * @Description： 一行行的TextView
 */
public class MyTextView extends View {

	Handler handler = new CounterUpdateHandler(this);
	Rect visibleRect;
	Context context;
	public float scrollY;
	Canvas canvas;
	private WindowManager windowManager;
	private int screenWidth;   //屏幕宽度
	private int screenHeight;  //屏幕高度
	private int screenDensity;   // 屏幕密度
	Paint textPaint;   //字体笔
	float textSize;            //字体大小
	ArrayList lines;           //每行文本组成的集合
	int lineCount;           //文本行数
	int lineNumber = 1;
	float lineGap;             //行距
	//文本框居中
	float paddingLeft;
	float paddingRight;
	float paddingTop;
	float paddingBottom;
	//可容纳内容的宽度
	float contentWidth;
	int padding = 8;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics  metric = new DisplayMetrics ();
		windowManager.getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		screenDensity = metric.densityDpi;
		this.context = context;
		this.textPaint = new Paint();
		// Styled attributes are read by index from ResourceIds.secondIds: 0 is the color, 2 the
		// text size (default 36 px), 3 the line gap, and 4 to 7 the left, right, top and bottom
		// padding.
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceIds.secondIds);
		int textColor = a.getColor(0, 0xFFFF0000);
		float textSize = a.getDimension(2, 36);
		this.textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		this.textSize = textSize;
		this.lineGap = a.getDimension(3, 0);
		this.paddingLeft = a.getDimension(4, 0);
		this.paddingRight = a.getDimension(5, 0);;
		this.paddingTop = a.getDimension(6, 0);;
		this.paddingBottom = a.getDimension(7, 0);;
		// The width comes from the screen, not the view: a 1080 px screen with 40 px padding on
		// each side leaves 1000.
		this.contentWidth = screenWidth - paddingLeft - paddingRight;
		//回收TypedArray
		a.recycle();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void drawLine(String s, float f, float f1){
		// Counts every line passed in, including off-screen ones, so the baselines onDraw computes
		// stay in sequence.
		lineNumber=lineNumber+1;
		boolean flag = s.endsWith("\n");        //文本是否已换行
		String text1;
		// A line ending in a newline has every newline removed and keeps natural spacing, so a
		// paragraph's last line is not stretched.
		if(flag){
			text1 = s.replace("\n", ""); 	//如果文本已经换行，取出换行符
		}else{
			text1 = s;
		}
		float textWidth = textPaint.measureText(text1);      //文本宽度
		float tempX = contentWidth - textWidth;      //文本与可容纳内容宽度差距
		float padding = 0;
		if(flag){
			padding = 0;
		} else{
			// Spare width per character: 1000 px of content, 900 px of text and 10 characters give
			// 10 px after each character.
			padding = tempX/text1.length();       //字间距
		}
		// visibleRect is shifted by -scrollY, so this tests whether the drawn position scrollY +
		// f1 lies within the screen height; only the line's start point is checked.
		if(visibleRect.contains((int)f, (int)f1)){
			for (int i = 0; i < text1.length(); i++) {
				canvas.drawText(text1, i, i+1, f, (scrollY + f1), textPaint);
				f += textPaint.measureText(text1, i, i+1)+padding;
			} 
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The current canvas passed in is kept, and drawLine draws on that stored canvas.
		if(this.canvas != canvas){
			this.canvas = canvas;
		}
		super.onDraw(canvas);
		this.lineNumber = 1;
		canvas.drawColor(Color.WHITE);
		// Rebuilt on each draw from the current scrollY; e.g. scrollY -500 covers content y from
		// 500 to screenHeight + 500.
		visibleRect = new Rect(0, (int) (-scrollY), screenWidth, (int)(screenHeight+ -scrollY));
		for (int j = 0; j < lines.size(); j++) {
			if (lines.size() == 1) {
				// The baseline of line n is paddingTop + (n-1)*lineGap + n*textSize; with
				// paddingTop 10, gap 8 and size 36, the third line sits at 134. For n = 1 the
				// formula gives paddingTop + textSize, the same as the first branch.
				if(lineNumber == 1){
					drawLine((String) lines.get(j), paddingLeft, (paddingTop+textSize));
				}else{
					drawLine((String) lines.get(j), paddingLeft, (paddingTop + ((lineNumber-1)*lineGap) 
							+ lineNumber* textSize));
				}
			}else {
				if(lineNumber == 1){
					drawLine((String) lines.get(j), paddingLeft, (paddingTop+textSize));
				}else{
					drawLine((String) lines.get(j), paddingLeft, (paddingTop + ((lineNumber-1)*lineGap) 
							+ lineNumber* textSize));
				}
			} 
		}
	}
}
