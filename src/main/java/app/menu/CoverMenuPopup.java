/*
 * A MenuPopup whose entries come from the hosting activity's getExtraList. The activity passed in
 * must be a BaseActivity, or the cast in getItems throws.
 */
package app.menu;

import com.prisario.base.activity.BActivity;
import com.prisario.gallery.base.BaseActivity;

import java.util.List;

import popup.MenuPopup;

/**
 * The album-cover submenu (set a cover, clear it): lists the screen's option entries
 * (getExtraList).
 */
public class CoverMenuPopup extends MenuPopup {

    public CoverMenuPopup(BActivity activity, OnItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List getItems() {
        return ((BaseActivity) activity).getExtraList();
    }
}
