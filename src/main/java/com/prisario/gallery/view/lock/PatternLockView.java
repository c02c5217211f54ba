/*
 * Hit-tests the finger against nine dots laid out in a centred square, appends each newly touched
 * dot to pattern, and draws lines between them plus a trailing line to the finger. A touch down
 * clears and starts a new pattern, moves add dots, and the up hands the result to the
 * PasswordInputListener as either a dot count that is too short or the dots joined as digits. The
 * error colour stays until the next clear, which the next touch down makes.
 */
package com.prisario.gallery.view.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import security.PasswordInputListener;
import theme.ThemeManager;

/**
 * A 3x3 grid of dots to draw an unlock pattern on. The pattern is the drawn dots' numbers (0-8)
 * in order; an entry of fewer than four dots is reported as too short.
 */
public class PatternLockView extends View {

    /**
     * Patterns of one to three dots go to onInputTooShort instead of onPasswordEntered.
     */
    private static final int MIN_DOTS = 4;
    private static final int ERROR_COLOR = 0xFFED3B3B;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot numbers in the order touched, each at most once; dot n is at row n / 3, column n % 3.
     */
    private final List<Integer> pattern = new ArrayList<>();
    private PasswordInputListener listener;
    /**
     * When false, touches are not consumed and the drawn pattern stays as it is.
     */
    private boolean patternEnabled = true;
    private boolean errorState;
    /**
     * Last finger position, the end of the trailing line while drawing is true.
     */
    private float touchX;
    private float touchY;
    /**
     * True between a touch down and its up; a cancel or clearPattern also ends it.
     */
    private boolean drawing;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    public void setPatternEnabled(boolean enabled) {
        this.patternEnabled = enabled;
    }

    /** Drops the drawn pattern and any error colour. */
    public void clearPattern() {
        pattern.clear();
        errorState = false;
        drawing = false;
        invalidate();
    }

    /** Shows the drawn pattern in the error colour until it is cleared. */
    public void showErrorState() {
        errorState = true;
        invalidate();
    }

    private float cellSize() {
        // A third of the smaller content side, so the grid stays square: a 300 x 450 content area
        // gives 100 px cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int dot) {
        float size = cellSize();
        // The grid is centred along the longer side: content 450 wide with 100 px cells leaves
        // (450 - 300) / 2 = 75 px on the left.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2;
        // Dot 5 is in column 2, so its centre is left + 250 with 100 px cells.
        return left + size * (dot % 3) + size / 2;
    }

    private float centerY(int dot) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2;
        return top + size * (dot / 3) + size / 2;
    }

    private int hitDot(float x, float y) {
        // The hit radius is a third of a cell, about 33 px for 100 px cells; squared distances are
        // compared so no square root is needed.
        float radius = cellSize() / 3;
        for (int dot = 0; dot < 9; dot++) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius) {
                return dot;
            }
        }
        return -1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled lets the touch go elsewhere and leaves the drawn pattern
        // untouched.
        if (!patternEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts from an empty pattern and drops the error colour.
                clearPattern();
                drawing = true;
                if (listener != null) {
                    listener.refreshHint();
                }
                // The down point itself may already hit a dot.
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                // Cleared before the final redraw, so the line to the finger disappears.
                drawing = false;
                finishPattern();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without reporting anything.
                clearPattern();
                break;
            default:
                break;
        }
        // Redraws on every handled event, so the trailing line follows the finger.
        invalidate();
        return true;
    }

    private void addDotAt(float x, float y) {
        int dot = hitDot(x, y);
        // A dot already in the pattern adds nothing when passed again, and only dots the finger
        // actually hits are added, not those a line crosses.
        if (dot >= 0 && !pattern.contains(dot)) {
            pattern.add(dot);
            if (listener != null) {
                // Reports the new dot count after each added dot.
                listener.onDigitChanged(pattern.size());
            }
        }
    }

    private void finishPattern() {
        // A touch that hit no dot reports nothing.
        if (pattern.isEmpty() || listener == null) {
            return;
        }
        if (pattern.size() < MIN_DOTS) {
            listener.onInputTooShort(pattern.size());
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int dot : pattern) {
            // Digits are joined without separators: dots 0, 4, 8, 5 give "0485".
            builder.append(dot);
        }
        listener.onPasswordEntered(builder.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The theme's accent colour normally, the fixed error colour after showErrorState.
        int color = errorState ? ERROR_COLOR : ThemeManager.getInstance().getTheme().getAccentColor();
        float size = cellSize();
        linePaint.setColor(color);
        // Line width is a twelfth of a cell, about 8 px for 100 px cells.
        linePaint.setStrokeWidth(size / 12);
        for (int i = 1; i < pattern.size(); i++) {
            int from = pattern.get(i - 1);
            int to = pattern.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        // While drawing, a line also runs from the last dot to the finger.
        if (drawing && !pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int dot = 0; dot < 9; dot++) {
            boolean selected = pattern.contains(dot);
            dotPaint.setColor(selected ? color : 0xFFBDBDBD);
            // Selected dots are larger: radius an eighth of a cell against a twelfth, so 12.5 px
            // against about 8 px for 100 px cells.
            canvas.drawCircle(centerX(dot), centerY(dot), selected ? size / 8 : size / 12, dotPaint);
        }
    }
}
