/*
 * A single callback that returns the preview menu's entries when PreviewPopupMenu asks for its
 * items.
 */
package menu;

import java.util.List;

/**
 * Builds the preview menu's entries when the menu opens, for the item shown at that moment.
 */
public interface PreviewMenuProvider {

    List<ActionItem> getItems();
}
