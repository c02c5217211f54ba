/*
 * Builds a fresh two-entry list on each call, so callers may change it freely; a click listener
 * tells the entries apart by ids 0 and 1.
 */
package app.menu;

import java.util.ArrayList;
import java.util.List;

import app.resources.StringIds;
import menu.ActionItem;

/**
 * The entries of the album-cover submenu: id 0 picks a cover, id 1 clears it.
 */
public final class OptionItems {

    private OptionItems() {
    }

    public static List<ActionItem> create() {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(0, StringIds.setCover, false));
        items.add(new ActionItem(1, StringIds.clearCover, false));
        return items;
    }
}
