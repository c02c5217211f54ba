/*
 * Replaces the default link look with a fixed colour and no underline, and forwards clicks to an
 * optional listener.
 */
package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable text span drawn in one colour without underline. A click is passed on to the
 * listener with the text view that holds the span.
 */
public class ColorClickableSpan extends ClickableSpan {

    private final int color;
    /**
     * Optional; while it is null, clicks are ignored.
     */
    private View.OnClickListener listener;

    public ColorClickableSpan(int color) {
        this.color = color;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        // ClickableSpan would otherwise draw the link colour and an underline.
        paint.setUnderlineText(false);
    }
}
