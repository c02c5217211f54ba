/*
 * Shows one small dot view per page of a ViewPager in a centred horizontal row and highlights the
 * dot of the selected page. setViewPager builds the dots from the adapter's page count and
 * registers this view as the pager's page listener. Every pager callback is forwarded to an
 * optional extra listener, which can only be set after a pager is attached. A single pair of
 * Animator objects is shared by all dots and retargeted on each change: the newly selected dot
 * gets the selected drawable and plays the "in" animator, and the dot it replaces gets the
 * unselected drawable and plays the "out" animator.
 */
package com.prisario.file.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.prisario.file.R;

/**
 * 指示器
 *
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * -1 marks "not set": readAttributes replaces width, height and margin with dp defaults, and
     * animatorOutResId stays -1 to mean "reuse the in animator played backwards".
     */
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;
    private int margin = -1;
    private int animatorInResId = R.animator.circle_indicator;
    private int animatorOutResId = -1;
    /**
     * These initial drawables apply only when no attributes are passed; with attributes, the
     * fallbacks are indicator_selected and indicator_unselected.
     */
    private int selectedResId = R.drawable.indicator_default;
    private int unselectedResId = R.drawable.indicator_default;

    private Animator animatorIn;
    private Animator animatorOut;
    /**
     * Index of the dot that currently shows the selected drawable; onPageSelected reads it to find
     * the dot to switch back.
     */
    private int currentPosition = 0;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void addIndicator(int backgroundResId, Animator animator) {
        // The animator is shared by every dot, so a run still in progress is ended first; this
        // leaves its previous dot in its final state before the animator moves to the new view.
        if (animator.isRunning()) {
            animator.end();
        }
        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundResId);
        // addView with a width and height creates LinearLayout.LayoutParams, which is why the cast
        // on the next line is valid and the margins can then be set on it.
        addView(indicator, indicatorWidth, indicatorHeight);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        indicator.setLayoutParams(lp);
        animator.setTarget(indicator);
        animator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Attributes must be read before the animators are inflated, because they decide which
        // animator resources are used.
        readAttributes(context, attrs);
        animatorIn = AnimatorInflater.loadAnimator(context, animatorInResId);

        if (animatorOutResId == -1) {
            // A second inflation gives an independent copy of the in animator, so reversing it
            // with ReverseInterpolator leaves animatorIn unchanged.
            animatorOut = AnimatorInflater.loadAnimator(context, animatorInResId);
            animatorOut.setInterpolator(new ReverseInterpolator());
        } else {
            animatorOut = AnimatorInflater.loadAnimator(context, animatorOutResId);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_width, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_height, -1);
            margin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_margin, -1);

            animatorInResId = typedArray.getResourceId(R.styleable.CircleIndicator_animator, R.animator.circle_indicator);
            animatorOutResId = typedArray.getResourceId(R.styleable.CircleIndicator_animatorReverse, -1);

            selectedResId = typedArray.getResourceId(R.styleable.CircleIndicator_drawable, R.drawable.indicator_selected);
            unselectedResId = typedArray.getResourceId(R.styleable.CircleIndicator_drawableUnselected, R.drawable.indicator_unselected);
            typedArray.recycle();
        }
        // Defaults are 8dp square dots with 5dp on each side, giving a 10dp gap between
        // neighbours.
        indicatorWidth = indicatorWidth == -1 ? dpToPx(8) : indicatorWidth;
        indicatorHeight = indicatorHeight == -1 ? dpToPx(8) : indicatorHeight;
        margin = margin == -1 ? dpToPx(5) : margin;
    }

    private void createIndicators(ViewPager pager) {
        // Clearing first means a repeated setViewPager call rebuilds the row instead of appending
        // more dots.
        removeAllViews();
        int count = pager.getAdapter().getCount();
        // An adapter with no pages leaves the row empty; setViewPager then skips onPageSelected,
        // which would otherwise index a missing child.
        if (count <= 0) {
            return;
        }
        addIndicator(selectedResId, animatorIn);
        for (int i = 1; i < count; i++) {
            addIndicator(unselectedResId, animatorOut);
        }
    }

    public int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 5dp gives 7.5 + 0.5 = 8.0, so 8 px; at
        // density 2.0, 8dp gives 16 px.
        return (int) (dp * scale + 0.5f);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // A pager must be attached first; only one extra listener is kept, and a later call
        // replaces it.
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        this.pageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // The current item is stored before the dots are built so that the onPageSelected call
        // below starts from that index.
        currentPosition = viewPager.getCurrentItem();
        this.createIndicators(pager);
        this.viewPager.addOnPageChangeListener(this);
        if (getChildCount() > 0) {
            this.onPageSelected(currentPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }

        // Ending both animators snaps the dots they last targeted to their final state before the
        // animators are retargeted.
        if (animatorOut.isRunning()) {
            animatorOut.end();
        }
        if (animatorIn.isRunning()) {
            animatorIn.end();
        }
        View currentIndicator = getChildAt(currentPosition);
        currentIndicator.setBackgroundResource(unselectedResId);
        animatorOut.setTarget(currentIndicator);
        animatorOut.start();

        View selectedIndicator = getChildAt(position);
        selectedIndicator.setBackgroundResource(selectedResId);
        animatorIn.setTarget(selectedIndicator);
        animatorIn.start();

        // For example, moving from page 1 to page 3 switches dot 1 to unselected, dot 3 to
        // selected, and stores 3 here.
        currentPosition = position;
    }

    // Plays an animation backwards: maps 0..1 to 1..0
    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // abs keeps overshooting input non-negative: 0.25 maps to 0.75, and 1.2 maps to 0.2
            // rather than -0.2.
            return Math.abs(1.0f - value);
        }
    }
}
