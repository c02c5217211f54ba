/*
 * Supplies the menu rows from the hosting screen. The activity must be a BaseActivity, because
 * getItems casts it and would otherwise throw ClassCastException.
 */
package popup;

import com.prisario.base.activity.BActivity;
import com.prisario.gallery.base.BaseActivity;

import java.util.List;

/**
 * The overflow menu of a screen: lists the screen's menu entries (getSecondarySelectedList).
 */
public class MainMenuPopup extends MenuPopup {

    public MainMenuPopup(BActivity activity, OnItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List getItems() {
        return ((BaseActivity) activity).getSecondarySelectedList();
    }
}
