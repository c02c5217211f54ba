/*
 * A MenuPopup whose entries are the host activity's getTertiarySelectedList. The list is fetched
 * through a cast to BaseActivity each time the popup asks for items.
 */
package menu;

import com.prisario.base.activity.BActivity;
import com.prisario.gallery.base.BaseActivity;

import java.util.List;

import popup.MenuPopup;

/**
 * The "more" menu of a selection: lists the screen's actions for the selected items
 * (getTertiarySelectedList).
 */
public class MoreMenu extends MenuPopup {

    public MoreMenu(BActivity activity, OnItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List getItems() {
        // The cast throws ClassCastException when the activity is not a BaseActivity.
        return ((BaseActivity) activity).getTertiarySelectedList();
    }
}
