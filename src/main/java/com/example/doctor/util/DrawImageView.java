/*
 * Image view that draws a filled circle of radius 10dp behind its image, in a colour from its
 * DrawImageView style attribute and white by default, and rings it in red while flag is 1.
 * drawAgain toggles flag between 0 and 1 and redraws.
 */
package com.example.doctor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaldeno.doctor.R;

public class DrawImageView extends ImageView {

	int flag = 0;
	private final Paint paint;
	private final Context context;
	private int center;
	int innerCircle;
	int fillColor;
	int ringWidth ;

	public DrawImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.DrawImageView);
		// 填充颜色
		fillColor = t.getColor(0, Color.WHITE);
		t.recycle();
	    paint.setColor(fillColor);

	}
	public int getFlag() {
		return flag;
	}

	/**
	 * Does not call invalidate, so a new flag shows only on the next redraw; drawAgain redraws at
	 * once.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			 // The circle centre sits at x = width/2, y = width/4: a 200px-wide view gives centre
			 // (100, 50).
			 center = getWidth() / 2;
			 innerCircle = dip2px(context, 10f);
			 ringWidth = dip2px(context, 1f);
			 paint.setColor(fillColor);
	         paint.setStyle(Paint.Style.FILL);
	         canvas.drawCircle(center, center / 2, innerCircle, paint);
			 if (flag == 1) {
	                paint.setStyle(Paint.Style.STROKE);
	                paint.setStrokeWidth(2);

	                paint.setStrokeWidth(ringWidth);
	                paint.setColor(Color.RED);
	                // Ring radius adds 2px plus half the stroke so the ring sits just outside the
	                // fill; at density 2 it is 20 + 2 + 1 = 23px.
	                canvas.drawCircle(center, center / 2, innerCircle + 2 + ringWidth / 2, paint);
	            } 
		super.onDraw(canvas);
	}
    public void drawAgain() {
        // A flag other than 0 or 1 is left unchanged, though the view is still redrawn.
        if (flag == 1) {
            flag = 0;
        } else if (flag == 0) {
            flag = 1;
        } 
        invalidate();
    }
    /**
     * Adds 0.5 before truncating to round: 1dp at density 1.5 gives 1.5 + 0.5 = 2.0, so 2px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    

}
