/*
 * Dialog for choosing one of two integer settings, picked by isFirstSetting: either the preset
 * values 3, 5, 8, 10 and 15 or a number typed in. selectedSize holds the current choice, and
 * updateSelection maps it onto one of six check views, with any non-preset value shown as custom.
 * Typing marks the custom row. The right button runs applyCustomSize, which reads the typed number
 * only when custom is marked, stores the result in AppState and GallerySettings, notifies the
 * listener and closes.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery2.BaseDialog;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;
import theme.ThemeManager;
import util.ToastUtil;

import com.prisario.gallery.module.theme.view.ColorImageView;

public class StrokeSizeDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    private final SizeSelectListener listener;
    /**
     * When true, the dialog uses the auto-slide title, a 1-999 input and AppState.slideTimeSize.
     * When false, it uses the slide-play title, a 1-99 input and AppState.slidePlaySize.
     */
    private final boolean isFirstSetting;
    private ColorImageView size3View;
    private ColorImageView size5View;
    private ColorImageView size8View;
    private ColorImageView size10View;
    private ColorImageView size15View;
    private ColorImageView customView;
    private EditText sizeInput;
    /**
     * Seeded from AppState in createContentView and overwritten by preset taps. A typed value is
     * copied in only when applyCustomSize succeeds.
     */
    private int selectedSize;

    public interface SizeSelectListener {
        void onSizeSelected(int size);
    }

    public StrokeSizeDialog(Context context, boolean isFirstSetting, SizeSelectListener listener) {
        super(context);
        this.isFirstSetting = isFirstSetting;
        this.listener = listener;
    }

    /**
     * Marks the custom row without changing selectedSize, so until apply it still holds the last
     * preset or stored value.
     */
    private void selectCustomSize() {
        clearSelection();
        customView.setSelected(true);
        customView.setCheckState(true);
    }

    /**
     * Any value outside the presets is shown as custom; for example, 7 marks customView, while 15
     * falls to the final else.
     */
    private void updateSelection() {
        clearSelection();
        int size = selectedSize;
        if (size == 3) {
            size3View.setSelected(true);
            size3View.setCheckState(true);
        } else if (size == 5) {
            size5View.setSelected(true);
            size5View.setCheckState(true);
        } else if (size == 8) {
            size8View.setSelected(true);
            size8View.setCheckState(true);
        } else if (size == 10) {
            size10View.setSelected(true);
            size10View.setCheckState(true);
        } else if (size != 15) {
            customView.setSelected(true);
            customView.setCheckState(true);
        } else {
            size15View.setSelected(true);
            size15View.setCheckState(true);
        }
    }

    /**
     * Clears both the selected flag and the check drawing of all six views, so the callers that
     * follow can mark exactly one.
     */
    private void clearSelection() {
        size3View.setSelected(false);
        size5View.setSelected(false);
        size8View.setSelected(false);
        size10View.setSelected(false);
        size15View.setSelected(false);
        customView.setSelected(false);
        size3View.setCheckState(false);
        size5View.setCheckState(false);
        size8View.setCheckState(false);
        size10View.setCheckState(false);
        size15View.setCheckState(false);
        customView.setCheckState(false);
    }

    /**
     * When custom is not marked, the current selectedSize, a preset or the stored value, is saved
     * unchanged.
     */
    private void applyCustomSize() {
        if (customView.isSelected()) {
            int value = 0;
            try {
                String text = sizeInput.getText().toString();
                value = Integer.parseInt(text);
            } catch (Exception ignore) {
            }
            // Empty or non-numeric text leaves value at 0 through the swallowed exception, as does
            // a typed 0. Either case shows a toast and returns with the dialog still open. The
            // length filter keeps the text to at most 3 digits, so parsing cannot overflow.
            if (value == 0) {
                ToastUtil.show(context, ResourceIds3.invalidNumber);
                return;
            }
            selectedSize = value;
        }
        // Writes both the in-memory AppState field and the persisted setting for the chosen mode.
        if (isFirstSetting) {
            AppState.slideTimeSize = selectedSize;
            GallerySettings.getInstance().setAutoSlideTime(AppState.slideTimeSize);
        } else {
            AppState.slidePlaySize = selectedSize;
            GallerySettings.getInstance().setSlidePlaySecond(AppState.slidePlaySize);
        }
        SizeSelectListener listener = this.listener;
        if (listener != null) {
            listener.onSizeSelected(selectedSize);
        }
        // The dialog closes only after a value has been saved; an invalid custom entry returns
        // earlier.
        dismiss();
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.strokeSizeDialog, null);
        ((TextView) view.findViewById(ResourceIds2.dialogTitle))
                .setText(isFirstSetting ? ResourceIds3.autoSlideTimeTitle : ResourceIds3.slidePlaySecondTitle);
        view.findViewById(ResourceIds2.size3Item).setOnClickListener(this);
        view.findViewById(ResourceIds2.size5Item).setOnClickListener(this);
        view.findViewById(ResourceIds2.size8Item).setOnClickListener(this);
        view.findViewById(ResourceIds2.size10Item).setOnClickListener(this);
        view.findViewById(ResourceIds2.size15Item).setOnClickListener(this);
        view.findViewById(ResourceIds2.customSizeItem).setOnClickListener(this);
        view.findViewById(ResourceIds2.rightButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.leftButton).setOnClickListener(this);

        size3View = (ColorImageView) view.findViewById(ResourceIds2.size3Check);
        size5View = (ColorImageView) view.findViewById(ResourceIds2.size5Check);
        size8View = (ColorImageView) view.findViewById(ResourceIds2.size8Check);
        size10View = (ColorImageView) view.findViewById(ResourceIds2.size10Check);
        size15View = (ColorImageView) view.findViewById(ResourceIds2.size15Check);
        customView = (ColorImageView) view.findViewById(ResourceIds2.customSizeCheck);
        sizeInput = (EditText) view.findViewById(ResourceIds2.customSizeInput);
        if (ThemeManager.getInstance().getTheme().isDark()) {
            sizeInput.setHighlightColor(customView.getResources().getColor(ColorIds.highlightDark));
        } else {
            sizeInput.setHighlightColor(customView.getResources().getColor(ColorIds.highlightLight));
        }
        // The watcher is registered before the initial setText below, so prefilling a custom value
        // also fires afterTextChanged. That is harmless because custom is already marked.
        sizeInput.addTextChangedListener(this);

        int maxLength;
        if (isFirstSetting) {
            selectedSize = AppState.slideTimeSize;
            sizeInput.setHint("1-999");
            // Three digits cap the input at 999 and two at 99, matching the hints.
            maxLength = 3;
        } else {
            selectedSize = AppState.slidePlaySize;
            sizeInput.setHint("1-99");
            maxLength = 2;
        }
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        sizeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        sizeInput.setFilters(filters);
        // This must run after all six check views are found, because it clears and sets every one
        // of them.
        updateSelection();
        // The input is prefilled only when the stored value matches no preset. The select-all
        // focus setting lets typing replace it.
        if (customView.isSelected()) {
            sizeInput.setText(String.valueOf(selectedSize));
            sizeInput.setSelectAllOnFocus(true);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.size3Item) {
            selectedSize = 3;
            updateSelection();
        } else if (id == ResourceIds2.size5Item) {
            selectedSize = 5;
            updateSelection();
        } else if (id == ResourceIds2.size8Item) {
            selectedSize = 8;
            updateSelection();
        } else if (id == ResourceIds2.size10Item) {
            selectedSize = 10;
            updateSelection();
        } else if (id == ResourceIds2.size15Item) {
            selectedSize = 15;
            updateSelection();
        } else if (id == ResourceIds2.customSizeItem) {
            // Tapping the custom row only marks it; the typed text is read later, by
            // applyCustomSize.
            selectCustomSize();
        } else if (id == ResourceIds2.rightButton) {
            applyCustomSize();
        } else if (id == ResourceIds2.leftButton) {
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit, including clearing the field, marks custom and unmarks whichever preset was
        // chosen.
        selectCustomSize();
    }
}
