/*
 * Dialog for choosing one of four modes, indexed 0 to 3. The index starts from the saved mode, and
 * row taps change it in memory and move the single check mark. The right button saves the index,
 * passes the mode's label string to the listener and closes. The left button closes without
 * saving.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.gallery.ops.GallerySettings;
import app.gallery2.BaseDialog;
import slide.LanguageNames;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import com.prisario.gallery.module.theme.view.ColorImageView;

public class ThemeColorDialog extends BaseDialog implements View.OnClickListener {
    private final ColorSelectListener listener;
    private ColorImageView firstColorView;
    private ColorImageView secondColorView;
    private ColorImageView thirdColorView;
    private ColorImageView fourthColorView;
    /**
     * Read in the constructor, before any view exists. createContentView then calls
     * updateSelection so the saved mode appears checked.
     */
    private int selectedIndex;

    public interface ColorSelectListener {
        void onItemSelected(String string);
    }

    public ThemeColorDialog(Context context, ColorSelectListener listener) {
        super(context);
        this.listener = listener;
        this.selectedIndex = GallerySettings.getInstance().getSlideMode();
    }

    /**
     * Sets the selected flag on the one view matching the index, for example index 2 marks
     * thirdColorView. An index outside 0 to 3 leaves all four cleared.
     */
    private void updateSelection() {
        clearSelection();
        int index = selectedIndex;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        fourthColorView.setSelected(true);
                        return;
                    }
                    return;
                }
                thirdColorView.setSelected(true);
                return;
            }
            secondColorView.setSelected(true);
            return;
        }
        firstColorView.setSelected(true);
    }

    private void clearSelection() {
        firstColorView.setSelected(false);
        secondColorView.setSelected(false);
        thirdColorView.setSelected(false);
        fourthColorView.setSelected(false);
    }

    @Override
    protected View createContentView() {
        View content = LayoutInflater.from(context).inflate(LayoutIds.themeColorDialog, null);
        content.findViewById(ResourceIds2.modeItem0).setOnClickListener(this);
        content.findViewById(ResourceIds2.modeItem1).setOnClickListener(this);
        content.findViewById(ResourceIds2.modeItem2).setOnClickListener(this);
        content.findViewById(ResourceIds2.modeItem3).setOnClickListener(this);
        content.findViewById(ResourceIds2.rightButton).setOnClickListener(this);
        content.findViewById(ResourceIds2.leftButton).setOnClickListener(this);

        firstColorView = (ColorImageView) content.findViewById(ResourceIds2.modeCheck0);
        secondColorView = (ColorImageView) content.findViewById(ResourceIds2.modeCheck1);
        thirdColorView = (ColorImageView) content.findViewById(ResourceIds2.modeCheck2);
        fourthColorView = (ColorImageView) content.findViewById(ResourceIds2.modeCheck3);
        // The views must be looked up before this call, since updateSelection touches all four.
        updateSelection();
        return content;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.modeItem0) {
            // Row taps change only the in-memory index; nothing is saved until the right button.
            selectedIndex = 0;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.modeItem1) {
            selectedIndex = 1;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.modeItem2) {
            selectedIndex = 2;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.modeItem3) {
            selectedIndex = 3;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.rightButton) {
            // Saved before the listener runs. selectedIndex also indexes
            // LanguageNames.slideModeResIds, so it must be a valid index into that array.
            GallerySettings.getInstance().setSlideMode(selectedIndex);
            ColorSelectListener listener = this.listener;
            if (listener != null) {
                listener.onItemSelected(context.getString(LanguageNames.slideModeResIds[selectedIndex]));
            }
            // The dialog closes after both the save and the listener call.
            dismiss();
            return;
        }
        if (id == ResourceIds2.leftButton) {
            dismiss();
        }
    }
}
