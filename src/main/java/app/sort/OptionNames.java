/*
 * The array's order must match the AlbumTypes values, since the sort value is the index: 1 gives
 * StringIds.sortByDate.
 */
package app.sort;

import app.resources.StringIds;

/**
 * Names of the album sort fields, indexed by the AlbumTypes value: name, date, size.
 */
public final class OptionNames {

    public static final int[] names = {StringIds.sortByName, StringIds.sortByDate, StringIds.sortBySize};

    private OptionNames() {
    }
}
