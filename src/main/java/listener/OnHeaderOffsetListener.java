package listener;

/**
 * Told by MainScrollHeaderBehavior where the header and the content below it have moved.
 */
public interface OnHeaderOffsetListener {

    /**
     * The header or content moved during a scroll, an animation or a settle.
     */
    void onScrollOffset(float offset);

    /**
     * The content offset changed: on every notified scroll and when the content follows the header.
     */
    void onOffsetChanged(float offset);
}
