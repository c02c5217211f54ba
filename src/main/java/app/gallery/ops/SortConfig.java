/*
 * Holds one constant, sort type 0, as the fallback order; being compile-time, it is copied into
 * the code that uses it.
 */
package app.gallery.ops;

/**
 * Sort orders that lists share: the one a list takes when the user has chosen none.
 */
public final class SortConfig {

    /** Newest first (sort type 0 of the sort dialogs). */
    public static final int defaultSort = 0;

    private SortConfig() {
    }
}
