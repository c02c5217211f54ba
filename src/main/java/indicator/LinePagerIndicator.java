/*
 * Custom View fed by a tab strip through PagerIndicator. setTitleBounds gives it each title's
 * rectangle, and onPageScrolled gives it the scroll position. onDraw interpolates between the
 * current and next title to place the bar. The setters only store values and invalidate, and
 * nothing is drawn until the bounds are given.
 */
package indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tab.PagerIndicator;

/**
 * A rounded bar behind the current tab title, as wide as the title less the x offset at each
 * side; it slides between titles as the pager scrolls. The bar sits lineHeight tall, yOffset
 * above the bottom.
 */
public class LinePagerIndicator extends View implements PagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<Rect> titleBounds = new ArrayList<>();
    private float lineHeight;
    private float xOffset;
    private float yOffset;
    private float roundRadius;
    private int position;
    /**
     * Fraction from 0 to 1 of the way from position to the next page, as the pager reports it.
     */
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setTitleBounds(List<Rect> bounds) {
        // Kept by reference, not copied, so later changes to the caller's list show on the next
        // draw.
        titleBounds = bounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty()) {
            return;
        }
        // Both indices are clamped to the list, so on the last page next equals current and the
        // bar stays put; for example, with 3 tabs, position 2 gives next 2.
        Rect current = titleBounds.get(Math.min(Math.max(position, 0), titleBounds.size() - 1));
        Rect next = titleBounds.get(Math.min(Math.max(position + 1, 0), titleBounds.size() - 1));
        // Linear blend of the left edges. For example, current left 0, next left 100, offset 0.25
        // and xOffset 8 give 0 + 25 + 8 = 33.
        float left = current.left + (next.left - current.left) * positionOffset + xOffset;
        // The same blend for the right edges, less xOffset. For example, current right 80, next
        // right 200, offset 0.25 and xOffset 8 give 80 + 30 - 8 = 102.
        float right = current.right + (next.right - current.right) * positionOffset - xOffset;
        // The bar's bottom is measured up from the view's bottom edge, and its top is lineHeight
        // above that.
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
