/*
 * Bottom sheet with one action button; a tap closes the sheet first, then calls the listener given
 * to newInstance with the tapped view.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.base.activity.BActivity;

import app.gallery2.BaseDialogFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * A bottom sheet with one action button: the button closes the sheet and then runs the click
 * listener. A sheet restored after a restart closes itself (see BaseDialogFragment), so the
 * listener can live in a field.
 */
public class ClickFragmentDialog extends BaseDialogFragment {

    private View.OnClickListener clickListener;

    public static ClickFragmentDialog newInstance(BActivity activity, View.OnClickListener clickListener) {
        ClickFragmentDialog fragment = new ClickFragmentDialog();
        // Held only in the field, not in the arguments bundle, so an instance the system recreates
        // has a null listener; the null check below covers that case.
        fragment.clickListener = clickListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.dialog_click_fragment, container, false);
        view.findViewById(ViewIds.click_fragment_action).setOnClickListener(v -> {
            // Dismissing first means the sheet is already closing when the listener runs.
            dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        return view;
    }
}
