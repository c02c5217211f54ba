/*
 * Adds click handling, hide and release hooks, and a cached content view on top of AsyncPage.
 * attach runs the base attach, then stores getContentView() and calls loadData.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;

public abstract class ViewPage extends AsyncPage implements View.OnClickListener {
    protected View contentView;

    public ViewPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        super.attach(viewGroup);
        // getContentView returns this field unless a subclass overrides it, as PageContainer does.
        contentView = getContentView();
        loadData();
    }

    @Override
    public void onClick(View view) {
    }

    public void onHide() {
    }

    public void release() {
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isBackIntercepted() {
        return false;
    }
}
