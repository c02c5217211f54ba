/*
 * Row of four dot images that shows how many digits have been typed, and re-enables the bound
 * keypad when reset.
 */
package com.prisario.gallery.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class NumberPwdView extends LinearLayout {

    /**
     * The dot views in the order they fill, left to right as listed.
     */
    private final int[] dotIds = new int[]{
            ViewIds.number_dot_1,
            ViewIds.number_dot_2,
            ViewIds.number_dot_3,
            ViewIds.number_dot_4
    };

    private NumberLockView lockView;

    public NumberPwdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(getContext(), LayoutIds.layout_number_pwd, this);
        setOrientation(HORIZONTAL);
    }

    /**
     * Fills the first count dots and empties the rest: count 2 fills dots 1 and 2 and empties 3
     * and 4. Count 0 or less empties all, and any count of 4 or more fills all.
     */
    public void updateDots(int count) {
        int i = 0;
        while (i < dotIds.length) {
            try {
                // A failed lookup or update for one dot is swallowed, so the remaining dots are
                // still updated.
                ImageView dot = findViewById(dotIds[i]);
                if (i <= count - 1) {
                    dot.setImageResource(DrawableIds.ic_dot_filled);
                } else {
                    dot.setImageResource(DrawableIds.ic_dot_empty);
                }
            } catch (Exception unused) {
                // ignore
            }
            i++;
        }
    }

    /**
     * Does nothing until bindLockView has been called. It re-enables keypad input as well as
     * emptying the dots, and LockView relies on this after a success or a reset.
     */
    public void resetDots() {
        if (lockView != null) {
            lockView.setInputEnabled(true);
            updateDots(0);
        }
    }

    public void bindLockView(NumberLockView lockView) {
        this.lockView = lockView;
    }
}
