/*
 * Shows text with 10 dp of vertical padding and, while the view is selected, draws a rounded 3 dp
 * underline across the middle half of its width near the bottom.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.resources.ColorIds;
import com.lb.library.DensityUtil;

public class UnderLineTextView extends TextView {
	
	private int underlineHeight;
	private int underlineColor;
	
	public UnderLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = DensityUtil.dp2px(context, 10.0F);
		setPadding(0, padding, 0, padding);
		underlineHeight = DensityUtil.dp2px(context, 3.0F);
		underlineColor = context.getResources().getColor(ColorIds.underlineColor);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The text and the underline share one paint, and the underline leaves it set to the
		// underline color. Resetting it to the text color on every draw keeps the text from coming
		// out in the underline color on the next pass.
		getPaint().setColor(getCurrentTextColor());
		super.onDraw(canvas);
		if (isSelected()) {
			getPaint().setStrokeCap(Paint.Cap.ROUND);
			getPaint().setColor(underlineColor);
			getPaint().setStrokeWidth(underlineHeight);
			// For a width of 200 the line runs from x 50 to x 150. The round cap adds half the
			// stroke width past each end. The line sits one underline thickness above the bottom
			// edge.
			canvas.drawLine(getWidth() >> 2, getHeight() - underlineHeight, getWidth() * 3 >> 2, getHeight() - underlineHeight, getPaint());
		}
	}
}
