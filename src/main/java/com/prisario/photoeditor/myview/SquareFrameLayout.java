/*
 * Forces this frame layout to be square by rebuilding one measure spec from the other's size
 * before the normal FrameLayout measuring runs. By default the width decides the side; if the
 * style attribute turns width mode off, the height decides it.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.photoeditor.resources.StyleResources;

public class SquareFrameLayout extends FrameLayout {
	
	private boolean squareByWidth;
	
	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styled = context.obtainStyledAttributes(attrs, StyleResources.squareFrameLayout, 0, 0);
		// Defaults to true, so a layout without the attribute takes its side length from the
		// width.
		squareByWidth = styled.getBoolean(StyleResources.squareFrameLayoutByWidth, true);
		styled.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (squareByWidth) {
			// An EXACTLY spec makes FrameLayout take that size outright. For example, a width spec
			// of 300 px yields a 300x300 layout whatever height the parent offered.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		} else {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
