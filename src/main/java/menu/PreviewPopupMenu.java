/*
 * A MenuPopup that asks its provider for entries instead of holding a fixed list, so the menu
 * matches the item shown at that moment. An optional callback runs when onDismissed is called.
 */
package menu;

import com.prisario.base.activity.BActivity;

import java.util.List;

import popup.MenuPopup;

/**
 * The full-screen preview's "more" menu: its entries come from a provider each time it shows, and
 * a callback runs when it closes.
 */
public class PreviewPopupMenu extends MenuPopup {

    private final PreviewMenuProvider provider;
    private Runnable onDismissCallback;

    public PreviewPopupMenu(BActivity activity, PreviewMenuProvider provider, OnItemClickListener listener) {
        super(activity, listener);
        this.provider = provider;
    }

    public void setOnDismissCallback(Runnable callback) {
        this.onDismissCallback = callback;
    }

    @Override
    protected List getItems() {
        return provider.getItems();
    }

    @Override
    protected void onDismissed() {
        // When no callback is set, nothing extra runs on dismissal.
        if (onDismissCallback != null) {
            onDismissCallback.run();
        }
    }
}
