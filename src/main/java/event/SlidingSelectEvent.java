/*
 * An immutable pair set once by the constructor: the offset is passed on as given, with no
 * clamping or sign change, and the dragging flag is read through the second getter.
 */
package event;

/**
 * Posted while a slide selection scrolls a list, so that a collapsing header can follow: the
 * distance scrolled and whether the finger is still dragging.
 */
public class SlidingSelectEvent {
    private final float offset;
    private final boolean dragging;

    public SlidingSelectEvent(float offset, boolean dragging) {
        this.offset = offset;
        this.dragging = dragging;
    }

    public float getOffset() {
        return offset;
    }

    public boolean isDragging() {
        return dragging;
    }
}
