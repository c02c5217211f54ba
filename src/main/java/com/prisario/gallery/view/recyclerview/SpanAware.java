package com.prisario.gallery.view.recyclerview;

/**
 * An adapter that knows how many grid rows an entry spans.
 */
public interface SpanAware {
    /** The rows the entry at position spans, -1 when unknown. */
    int getItemSpan(int position);
}
