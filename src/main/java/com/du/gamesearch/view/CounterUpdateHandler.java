/*
 * Handler that steps a MyTextView's scroll on message 1000. The step size depends on how many
 * lines remain in lineCount, and the sign of arg1 picks the direction.
 */
package com.du.gamesearch.view;

import android.os.Handler;
import android.os.Message;

class CounterUpdateHandler extends Handler
{
	final MyTextView textView;

	CounterUpdateHandler(MyTextView textView)
	{
		this.textView = textView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1000:
			// The step shrinks as lineCount falls. Above 70 it is 9, from 51 to 70 it runs 6 to 8,
			// and from 1 to 10 it is 1. At 0 or below, padding keeps its previous value. Example:
			// lineCount 42 matches the "> 40" branch and gives 5.
			if (textView.lineCount > 70)
			{
				textView.padding = 9;
			} else if (textView.lineCount > 65)
			{
				textView.padding = 8;
			} else if (textView.lineCount > 60)
			{
				textView.padding = 7;
			} else if (textView.lineCount > 55)
			{
				textView.padding = 6;
			} else if (textView.lineCount > 50)
			{
				textView.padding = 6;
			} else if (textView.lineCount > 45)
			{
				textView.padding = 5;
			} else if (textView.lineCount > 40)
			{
				textView.padding = 5;
			} else if (textView.lineCount > 35)
			{
				textView.padding = 4;
			} else if (textView.lineCount > 30)
			{
				textView.padding = 4;
			} else if (textView.lineCount > 25)
			{
				textView.padding = 3;
			} else if (textView.lineCount > 20)
			{
				textView.padding = 3;
			} else if (textView.lineCount > 15)
			{
				textView.padding = 2;
			} else if (textView.lineCount > 10)
			{
				textView.padding = 2;
			} else if (textView.lineCount > 5)
			{
				textView.padding = 1;
			} else if (textView.lineCount > 0)
			{
				textView.padding = 1;
			}
		
			// A positive arg1 lowers scrollY and a negative one raises it, and each step uses up
			// one line. When arg1 is zero neither value changes, but the view is still redrawn.
			if (msg.arg1 > 0)
			{
				textView.lineCount -= 1;
				textView.scrollY -= textView.padding;
			} else if (msg.arg1 < 0)
			{
				textView.lineCount -= 1;
				textView.scrollY += textView.padding;
			}
			textView.invalidate();
			super.handleMessage(msg);
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
