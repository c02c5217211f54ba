package com.prisario.gallery.view.recyclerview;

/**
 * An adapter of image rows mixed with title rows: which rows are titles, and each row's name.
 */
public interface ImageItems {
    /** Whether the row at position is a title row rather than an image. */
    boolean isImageType(int position);

    /** The name shown for the row at position, "" when it has none. */
    String getItemName(int position);
}
