/*
 * An ImageView that, once three bitmaps and a paint are present, composes them in an offscreen
 * layer instead of drawing its image: dst first, then src blended onto it with the xfermode, then
 * overlay drawn plainly on top.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @ClassName： FrameMaskImageView.java
 * @Description： 带遮罩层的ImageView
 */
public class FrameMaskImageView extends ImageView{
	
    private Bitmap srcBitmap;
    private Bitmap overlayBitmap;
    private Bitmap dstBitmap;
    
    private PorterDuffXfermode xfermode;
    private Paint maskPaint;
    private RectF layerBounds;
	
	public FrameMaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        
		// Any missing bitmap or paint falls back to normal ImageView drawing and drops
		// overlayBitmap and dstBitmap.
		if (srcBitmap == null || overlayBitmap == null || dstBitmap == null || maskPaint == null) {
            overlayBitmap = null;
            dstBitmap = null;
            super.onDraw(canvas);
            return;
        }
		// 参数layerBounds为要覆盖的区域
		// 参数baseCanvasAlpha 表示canvas画布上的alpha透明度
		// 参数flags saveFlags用于设定是否备份哪些层的信息
        canvas.saveLayerAlpha(layerBounds, 0xff, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(dstBitmap, 0, 0, maskPaint);
        // The mode applies only to the src draw and is cleared before the overlay; restore then
        // merges the layer onto the canvas.
        maskPaint.setXfermode(xfermode);
        canvas.drawBitmap(srcBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.drawBitmap(overlayBitmap, 0, 0, maskPaint);
        canvas.restore();
	}
	
	

}
