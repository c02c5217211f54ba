/*
 * Base fragment that inflates getLayoutId, hands the view to initView and keeps the fragment
 * registered on the EventBus from onCreateView until onDestroyView. Because it is a Runnable, it
 * can be handed to a background thread: run calls loadData on that thread and delivers the result
 * to onResult on the UI thread.
 */
package app.gallery2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prisario.gallery.base.BaseActivity;

import event.EventBus;

public abstract class BaseFragment extends Fragment implements Runnable {
    protected BaseActivity activity;
    private boolean destroyed;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, LayoutInflater layoutInflater, Bundle bundle);

    protected void onResult(Object result) {
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        // The host activity must be a BaseActivity, or this cast throws; onCreate and onCreateView
        // fall back to getActivity if the field is still null.
        this.activity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.activity == null) {
            this.activity = (BaseActivity) getActivity();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.activity == null) {
            this.activity = (BaseActivity) getActivity();
        }
        View createView = createView(inflater);
        this.rootView = createView;
        this.destroyed = false;
        initView(createView, inflater, savedInstanceState);
        // Registration happens only after initView and is undone in onDestroyView, so each created
        // view gets one matching register and unregister.
        EventBus.getInstance().register(this);
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        this.destroyed = true;
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
    }

    protected View createView(LayoutInflater inflater) {
        // Because the parent is null, the root's layout_ attributes are not resolved against the
        // container.
        return inflater.inflate(getLayoutId(), (ViewGroup) null);
    }

    protected Object loadData() {
        return null;
    }

    // loads data on the calling thread and delivers it on the UI thread
    @Override // java.lang.Runnable
    public void run() {
        final Object result = loadData();
        // activity must be non-null when run executes, or this call throws.
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BaseFragment.this.onResult(result);
            }
        });
    }
}
