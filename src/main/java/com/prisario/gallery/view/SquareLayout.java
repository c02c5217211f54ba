/*
 * RelativeLayout whose height follows its width times an aspect ratio read from styled attributes;
 * the default of 1.0 gives a square.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    private float aspectRatio = 1.0f;

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, media.gallery.videomaker.slideshow.R.styleable.SquareLayout);
        aspectRatio = ta.getFloat(1, 1.0f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // getDefaultSize takes the spec size, or 0 for an unspecified width, and the height spec
        // is ignored. A 300px width with ratio 0.75 gives children a 300x225 box.
        setMeasuredDimension(getDefaultSize(0, widthSpec),
                getDefaultSize(0, heightSpec));
        int mWidth = getMeasuredWidth();
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (mWidth * aspectRatio), MeasureSpec.EXACTLY));
    }
}
