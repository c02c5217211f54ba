/*
 * Hosts one child page at a time inside a FrameLayout that is also its own root view. setPage
 * detaches the current page and attaches the new one into that frame, so only one child is
 * attached and registered at a time. Menus, back handling, positions, hide, content view and
 * release are forwarded to the current page; some of these fall back to a default when there is
 * none and some expect a page to be set.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import menu.ActionItem;

public class PageContainer extends ViewPage {

    private final ViewGroup container;
    private ViewPage currentPage;

    public PageContainer(BaseGalleryActivity activity) {
        super(activity);
        container = new FrameLayout(activity);
        rootView = container;
    }

    public ViewPage getCurrentPage() {
        return currentPage;
    }

    public void setPage(ViewPage page) {
        if (currentPage != null) {
            // The old page detaches first, so its bus registration ends and its pending loads drop
            // their results.
            currentPage.detach();
        }
        currentPage = page;
        // The page argument must not be null.
        currentPage.attach(container);
    }

    @Override
    public void onMenuItemClick(ActionItem dialog, View sourceView) {
        // Expects setPage to have been called first.
        currentPage.onMenuItemClick(dialog, sourceView);
    }

    @Override
    public void detach() {
        // Children are detached before the container's own view is removed.
        if (currentPage != null) {
            currentPage.detach();
        }
        super.detach();
    }

    @Override
    public List getMenuItems() {
        if (currentPage != null) {
            return currentPage.getMenuItems();
        }
        // Returns an empty list when no page is set, whereas the base class returns null.
        return new ArrayList();
    }

    @Override
    public List getTabItems() {
        // Expects a current page; unlike getMenuItems there is no empty fallback.
        return currentPage.getTabItems();
    }

    @Override
    public List getOptionItems() {
        return currentPage.getOptionItems();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onBackPressed() {
        if (currentPage != null) {
            return currentPage.onBackPressed();
        }
        return false;
    }


    @Override
    public int getPosition(ImageEntity imageEntity) {
        if (currentPage != null) {
            return currentPage.getPosition(imageEntity);
        }
        // Returns 0 when no page is set, not the base class's -1.
        return 0;
    }

    @Override
    public void onHide() {
        if (currentPage != null) {
            currentPage.onHide();
        }
    }

    @Override
    public View getContentView() {
        // Returns the current page's view rather than this container's cached contentView.
        return currentPage.getContentView();
    }

    @Override
    public boolean isBackIntercepted() {
        // False when no page is set.
        return currentPage != null && currentPage.isBackIntercepted();
    }

    @Override
    public void release() {
        // Expects setPage to have been called first.
        currentPage.release();
    }
}
