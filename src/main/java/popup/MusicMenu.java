/*
 * Same as the overflow menu except that the rows come from getSelectedList. The host activity must
 * be a BaseActivity for the cast in getItems.
 */
package popup;

import com.prisario.base.activity.BActivity;
import com.prisario.gallery.base.BaseActivity;

import java.util.List;

/**
 * The music menu of a story: lists the screen's music choices (getSelectedList).
 */
public class MusicMenu extends MenuPopup {

    public MusicMenu(BActivity activity, OnItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List getItems() {
        return ((BaseActivity) activity).getSelectedList();
    }
}
