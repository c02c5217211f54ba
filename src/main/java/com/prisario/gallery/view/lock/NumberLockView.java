/*
 * Four-digit keypad that keeps typed digits in a buffer and reports each new length to its
 * listener. The fourth digit turns input off and, 100ms later, hands the code to the listener's
 * onPasswordEntered. Input stays off until a caller re-enables it through setInputEnabled;
 * LockView and NumberPwdView.resetDots do so. The view registers itself with the default
 * ViewRegistry when a child is attached and unregisters when all children are detached.
 */
package com.prisario.gallery.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import registry.ViewRegistry;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import security.PasswordInputListener;

import util.ScreenUtils;

public class NumberLockView extends LinearLayout implements View.OnClickListener {

    /**
     * After any press it holds at most four digits, since a full buffer is cleared before the next
     * digit is added.
     */
    private final StringBuilder input = new StringBuilder();
    private PasswordInputListener listener;
    /**
     * Set false after the fourth digit and by LockView during shakes or a countdown; presses are
     * ignored while false.
     */
    private boolean inputEnabled = true;

    public NumberLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateKeypad();
    }

    /**
     * Ten digit keys and delete all share this view's click handler.
     */
    private void inflateKeypad() {
        if (ScreenUtils.isTablet(getContext())) {
            inflate(getContext(), LayoutIds.layout_number_lock_land, this);
        } else {
            inflate(getContext(), LayoutIds.layout_number_lock, this);
        }

        findViewById(ViewIds.number_0).setOnClickListener(this);
        findViewById(ViewIds.number_1).setOnClickListener(this);
        findViewById(ViewIds.number_2).setOnClickListener(this);
        findViewById(ViewIds.number_3).setOnClickListener(this);
        findViewById(ViewIds.number_4).setOnClickListener(this);
        findViewById(ViewIds.number_5).setOnClickListener(this);
        findViewById(ViewIds.number_6).setOnClickListener(this);
        findViewById(ViewIds.number_7).setOnClickListener(this);
        findViewById(ViewIds.number_8).setOnClickListener(this);
        findViewById(ViewIds.number_9).setOnClickListener(this);
        findViewById(ViewIds.number_delete).setOnClickListener(this);
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        ViewRegistry.getDefault().register(this);
        super.attachViewToParent(child, index, params);
    }

    /**
     * Empties the buffer without notifying the listener or changing inputEnabled.
     */
    public void clearInput() {
        input.delete(0, input.length());
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    @Override
    protected void detachAllViewsFromParent() {
        ViewRegistry.getDefault().unregister(this);
        super.detachAllViewsFromParent();
    }

    public void setListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (!inputEnabled) {
            return;
        }

        // A press after a complete code starts over: "1234" followed by 5 leaves "5".
        if (input.length() >= 4) {
            input.delete(0, input.length());
        }

        int id = view.getId();
        if (id == ViewIds.number_0) {
            input.append("0");
        } else if (id == ViewIds.number_1) {
            input.append("1");
        } else if (id == ViewIds.number_2) {
            input.append("2");
        } else if (id == ViewIds.number_3) {
            input.append("3");
        } else if (id == ViewIds.number_4) {
            input.append("4");
        } else if (id == ViewIds.number_5) {
            input.append("5");
        } else if (id == ViewIds.number_6) {
            input.append("6");
        } else if (id == ViewIds.number_7) {
            input.append("7");
        } else if (id == ViewIds.number_8) {
            input.append("8");
        } else if (id == ViewIds.number_9) {
            input.append("9");
        } else if (id == ViewIds.number_delete) {
            // Delete on an empty buffer changes nothing, but the listener still receives length 0.
            if (input.length() >= 1) {
                input.deleteCharAt(input.length() - 1);
            }
        }

        if (listener != null) {
            if (input.length() <= 4) {
                listener.onDigitChanged(input.length());

                // Reaching one digit, whether by typing or deleting down to one, lets the listener
                // reset its message.
                if (input.length() == 1) {
                    listener.refreshHint();
                }

                // Input is turned off here so no further press can change the code. The buffer is
                // read when the delayed task runs, not when it is posted.
                if (input.length() == 4) {
                    inputEnabled = false;

                    postDelayed(() -> listener.onPasswordEntered(NumberLockView.this.input.toString()), 100L);
                }
            } else {
                input.delete(0, input.length());
            }
        }
    }
}
