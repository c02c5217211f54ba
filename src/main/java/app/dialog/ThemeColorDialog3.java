/*
 * Dialog for choosing one of six slide animation types, stored in GallerySettings. The constructor
 * reads the stored type into selectedIndex. createContentView wires the six option rows and two
 * buttons, caches the six ColorImageViews and highlights the current choice. Option clicks change
 * only the local selection and highlight. Confirm saves the index, passes the matching label
 * string to the listener and closes the dialog; cancel closes it without saving.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.module.theme.view.ColorImageView;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery.ops.GallerySettings;

import slide.LanguageNames;

import app.gallery2.BaseDialog;

public class ThemeColorDialog3 extends BaseDialog implements View.OnClickListener {

    private final OnThemeSelectedListener listener;
    private ColorImageView colorView0;
    private ColorImageView colorView1;
    private ColorImageView colorView2;
    private ColorImageView colorView3;
    private ColorImageView colorView4;
    private ColorImageView colorView5;
    /**
     * Index of the highlighted option; only 0 to 5 map to a view, and any other value shows
     * nothing selected and is not saved on confirm.
     */
    private int selectedIndex;

    public ThemeColorDialog3(Context context, OnThemeSelectedListener listener) {
        super(context);
        this.listener = listener;
        // Read once at construction, so a settings change while the dialog is open is not
        // reflected.
        this.selectedIndex = GallerySettings.getInstance().getSlideAnimType();
    }

    private void updateSelection() {
        // Clearing all six first leaves at most one view selected; for index 3 all six are
        // cleared, then colorView3 is set.
        clearSelection();
        switch (selectedIndex) {
            case 0:
                this.colorView0.setSelected(true);
                return;
            case 1:
                this.colorView1.setSelected(true);
                return;
            case 2:
                this.colorView2.setSelected(true);
                return;
            case 3:
                this.colorView3.setSelected(true);
                return;
            case 4:
                this.colorView4.setSelected(true);
                return;
            case 5:
                this.colorView5.setSelected(true);
                return;
            default:
                return;
        }
    }

    private void clearSelection() {
        this.colorView0.setSelected(false);
        this.colorView1.setSelected(false);
        this.colorView2.setSelected(false);
        this.colorView3.setSelected(false);
        this.colorView4.setSelected(false);
        this.colorView5.setSelected(false);
    }

    @Override
    protected View createContentView() {
        // Inflated with no parent, so root layout params are not applied.
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.dialogOptionPicker, null);
        
        // Set click listeners for all views
        view.findViewById(ResourceIds2.option0).setOnClickListener(this);
        view.findViewById(ResourceIds2.option1).setOnClickListener(this);
        view.findViewById(ResourceIds2.option2).setOnClickListener(this);
        view.findViewById(ResourceIds2.option3).setOnClickListener(this);
        view.findViewById(ResourceIds2.option4).setOnClickListener(this);
        view.findViewById(ResourceIds2.option5).setOnClickListener(this);
        view.findViewById(ResourceIds2.buttonConfirm).setOnClickListener(this);
        view.findViewById(ResourceIds2.buttonCancel).setOnClickListener(this);

        // Initialize color views
        this.colorView0 = (ColorImageView) view.findViewById(ResourceIds2.optionImage0);
        this.colorView1 = (ColorImageView) view.findViewById(ResourceIds2.optionImage1);
        this.colorView2 = (ColorImageView) view.findViewById(ResourceIds2.optionImage2);
        this.colorView3 = (ColorImageView) view.findViewById(ResourceIds2.optionImage3);
        this.colorView4 = (ColorImageView) view.findViewById(ResourceIds2.optionImage4);
        this.colorView5 = (ColorImageView) view.findViewById(ResourceIds2.optionImage5);

        // Must run after the six views are cached above, because updateSelection and
        // clearSelection dereference them.
        updateSelection();

        return view;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds2.option0) {
            selectedIndex = 0;
            updateSelection();
        } else if (viewId == ResourceIds2.option1) {
            selectedIndex = 1;
            updateSelection();
        } else if (viewId == ResourceIds2.option2) {
            selectedIndex = 2;
            updateSelection();
        } else if (viewId == ResourceIds2.option3) {
            selectedIndex = 3;
            updateSelection();
        } else if (viewId == ResourceIds2.option4) {
            selectedIndex = 4;
            updateSelection();
        } else if (viewId == ResourceIds2.option5) {
            selectedIndex = 5;
            updateSelection();
        } else if (viewId == ResourceIds2.buttonConfirm) {
            // Keeps the index within the six options before saving it and indexing
            // slideAnimResIds; with index 2, setSlideAnimType(2) runs and the listener gets the
            // string for slideAnimResIds[2].
            if (selectedIndex >= 0 && selectedIndex <= 5) {
                GallerySettings.getInstance().setSlideAnimType(selectedIndex);
                if (this.listener != null) {
                    this.listener.onSelected(this.context.getString(LanguageNames.slideAnimResIds[selectedIndex]));
                }
            }
            // Confirm dismisses even when the index is out of range and nothing is saved.
            dismiss();
        } else if (viewId == ResourceIds2.buttonCancel) {
            dismiss();
        }
    }

    /**
     * Receives the resolved label string for the chosen option, not its index.
     */
    public interface OnThemeSelectedListener {
        void onSelected(String language);
    }
}
