/*
 * Runs a page's data load off the UI thread and delivers the result back on it. attach clears the
 * detached flag, creates the root view if there is none, adds it to the parent when it has no
 * parent and, if shouldLoadOnAttach allows, calls loadData. loadData picks BackgroundExecutor's
 * single-thread or general executor and queues a LoadTask. The task calls loadInBackground on the
 * worker and posts the result through runOnUiThread to onLoadFinished, which by default passes it
 * to onDataLoaded. The detached flag is checked both before the background work and on the UI
 * thread, so a page detached mid-load never gets the result.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import executor.BackgroundExecutor;
import menu.ActionItem;
import popup.MenuPopup;

public abstract class AsyncPage implements MenuPopup.OnItemClickListener {

    // true while the page is detached; loads are skipped and their results dropped
    private final AtomicBoolean detachedFlag;
    protected BaseActivity activity;
    protected View rootView;

    public AsyncPage(BaseActivity activity) {
        // Starts detached, so a task queued before the first attach returns without loading.
        detachedFlag = new AtomicBoolean(true);
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(ActionItem dialog, View sourceView) {
    }

    public void attach(ViewGroup parent) {
        // Cleared before loadData so the task queued below is not dropped by its own flag check.
        detachedFlag.set(false);
        // The default createView returns rootView itself, so subclasses that assign rootView in
        // their constructor keep that view across attach/detach cycles.
        if (rootView == null) {
            rootView = createView();
        }
        // ViewGroup.addView throws if the child already has a parent, so the view is only added
        // when it is free.
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
        if (shouldLoadOnAttach()) {
            loadData();
        }
    }

    public void detach() {
        // Set before the view is removed so tasks already in flight drop their results.
        detachedFlag.set(true);
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public View createView() {
        return rootView;
    }

    public List getMenuItems() {
        return null;
    }

    public List getTabItems() {
        return null;
    }

    public List getOptionItems() {
        return null;
    }

    public boolean shouldLoadOnAttach() {
        return true;
    }

    public boolean useSingleThread() {
        return false;
    }

    public void loadData() {
        loadDataWith(null);
    }

    public void loadDataWith(Object loadExtra) {
        // Subclasses that override useSingleThread to return true get their loads run one after
        // another on the single-thread executor.
        if (useSingleThread()) {
            executeLoad(BackgroundExecutor.getSingleThreadExecutor(), loadExtra);
        } else {
            executeLoad(BackgroundExecutor.getExecutor(), loadExtra);
        }
    }

    protected void executeLoad(Executor executor, Object loadExtra) {
        // The tag is the page's toString(), and LoadTask equality and hash use only that tag, not
        // the extra argument.
        executor.execute(new LoadTask(toString(), loadExtra));
    }

    protected Object prepareData() {
        return null;
    }

    /**
     * The default ignores loadExtra and delegates to prepareData, which returns null unless
     * overridden.
     */
    protected Object loadInBackground(Object loadExtra) {
        return prepareData();
    }

    protected void onDataLoaded(Object data) {
    }

    protected void onLoadFinished(Object loadExtra, Object data) {
        onDataLoaded(data);
    }

    public abstract boolean onBackPressed();

    public int getPosition(ImageEntity item) {
        return -1;
    }

    class LoadTask implements Runnable {
        private final String tag;
        private final Object arg;

        public LoadTask(String tag, Object obj2) {
            this.tag = tag;
            this.arg = obj2;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return this.tag.equals(((LoadTask) obj).tag);
        }

        @Override
        public int hashCode() {
            return this.tag.hashCode();
        }

        @Override
        public void run() {
            if (detachedFlag.get()) {
                return;
            }
            // Runs on the executor thread; the lambda below captures this result for the UI
            // thread.
            Object mLoadInBackground = AsyncPage.this.loadInBackground(this.arg);
            activity.runOnUiThread(() -> {
                // Checked again because the page may be detached between the background work and
                // this UI-thread callback.
                if (detachedFlag.get()) {
                    return;
                }
                AsyncPage.this.onLoadFinished(this.arg, mLoadInBackground);
            });
        }
    }
}
