/*
 * Describes one menu row: an id for click handling, a title string resource, whether it opens a
 * further choice, and an enabled flag. The two factories use the title resource as both the id and
 * the text.
 */
package menu;

/**
 * One entry of a menu popup: an id the handler compares against (by default the title's string
 * resource) and the title shown. An expandable entry opens a further choice and shows an arrow.
 */
public class ActionItem {
    private final int titleId;
    private final int textRes;
    private final boolean expandable;
    /**
     * Starts true, and only setEnabled changes it.
     */
    private boolean enabled = true;

    public ActionItem(int titleId, int textRes, boolean expandable) {
        this.titleId = titleId;
        this.textRes = textRes;
        this.expandable = expandable;
    }

    public static ActionItem create(int titleRes) {
        // The handler can match the click id against the same resource constant that supplies the
        // title.
        return new ActionItem(titleRes, titleRes, false);
    }

    public static ActionItem createExpandable(int titleRes) {
        return new ActionItem(titleRes, titleRes, true);
    }

    public int getTitleId() {
        return titleId;
    }

    public int getTextRes() {
        return textRes;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
