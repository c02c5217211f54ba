/*
 * Lets the user pick a whole number from the presets 0, 30, 60 and off (-1) or from a typed custom
 * value, and hands it to the listener on confirm. It starts from AppState.trashKeepDays; a
 * starting value that matches no preset marks the custom option and fills the input with it.
 * Preset taps set minutes and move the mark. Typing or tapping custom marks custom without
 * changing minutes, and OK then parses the input. The result is only passed to the listener;
 * nothing here stores it.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.prisario.gallery.module.theme.view.ColorImageView;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import app.gallery.ops.AppState;

import app.gallery2.BaseDialog;

import theme.ThemeManager;

import util.ToastUtil;

public class TimerDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    private final OnTimeSetListener listener;
    private ColorImageView icon0;
    private ColorImageView icon30;
    private ColorImageView icon60;
    private ColorImageView iconCustom;
    private ColorImageView iconOff;
    private EditText input;
    /**
     * Preset value: -1 for off, 0, 30 or 60, or any other number for custom. It takes the typed
     * number only on OK.
     */
    private int minutes;

    public interface OnTimeSetListener {
        void onTimeSet(int minutes);
    }

    public TimerDialog(Context context, OnTimeSetListener onTimeSetListener) {
        super(context);
        this.listener = onTimeSetListener;
    }

    /**
     * Marks custom without touching minutes, so OK reads the input field instead.
     */
    private void selectCustom() {
        clearSelection();
        this.iconCustom.setSelected(true);
    }

    /**
     * Any value other than -1, 0, 30 or 60 marks custom; for example, 7 marks custom while 30
     * marks its own icon.
     */
    private void updateSelection() {
        clearSelection();
        int value = this.minutes;
        if (value == -1) {
            this.iconOff.setSelected(true);
        } else if (value == 0) {
            this.icon0.setSelected(true);
        } else if (value == 30) {
            this.icon30.setSelected(true);
        } else if (value != 60) {
            this.iconCustom.setSelected(true);
        } else {
            this.icon60.setSelected(true);
        }
    }

    private void clearSelection() {
        this.icon0.setSelected(false);
        this.icon30.setSelected(false);
        this.icon60.setSelected(false);
        this.iconCustom.setSelected(false);
        this.iconOff.setSelected(false);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit to the field marks custom, even one that leaves it empty.
        selectCustom();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.timer_choose_dialog, null);
        inflate.findViewById(ResourceIds2.timer_0).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.timer_30).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.timer_60).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.timer_off).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.timer_custom).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.dialog_ok).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.dialog_cancel).setOnClickListener(this);
        this.icon0 = (ColorImageView) inflate.findViewById(ResourceIds2.timer_0_image);
        this.icon30 = (ColorImageView) inflate.findViewById(ResourceIds2.timer_30_image);
        this.icon60 = (ColorImageView) inflate.findViewById(ResourceIds2.timer_60_image);
        this.iconOff = (ColorImageView) inflate.findViewById(ResourceIds2.timer_off_image);
        this.iconCustom = (ColorImageView) inflate.findViewById(ResourceIds2.timer_custom_image);
        this.input = (EditText) inflate.findViewById(ResourceIds2.timer_input);
        if (ThemeManager.getInstance().getTheme().isDark()) {
            EditText editText = this.input;
            editText.setHighlightColor(editText.getResources().getColor(ColorIds.light_theme_second));
        } else {
            EditText editText = this.input;
            editText.setHighlightColor(editText.getResources().getColor(ColorIds.light_theme_color));
        }
        // Added before the setText below, so that setText also triggers selectCustom, which keeps
        // custom marked as it already is.
        this.input.addTextChangedListener(this);
        this.minutes = AppState.trashKeepDays;
        updateSelection();
        // Only a non-preset starting value is copied into the input: 7 shows 7, while 30 leaves
        // the field as the layout defines it.
        if (this.iconCustom.isSelected()) {
            this.input.setText(String.valueOf(this.minutes));
            this.input.setSelectAllOnFocus(true);
        }
        return inflate;
    }

    @Override
    public void onClick(View view) {
        int value;
        int id = view.getId();
        if (id == ResourceIds2.timer_0) {
            this.minutes = 0;
            updateSelection();
        } else if (id == ResourceIds2.timer_30) {
            this.minutes = 30;
            updateSelection();
        } else if (id == ResourceIds2.timer_60) {
            this.minutes = 60;
            updateSelection();
        } else if (id == ResourceIds2.timer_off) {
            this.minutes = -1;
            updateSelection();
        } else if (id == ResourceIds2.timer_custom) {
            selectCustom();
        } else if (id == ResourceIds2.dialog_ok) {
            // With custom marked, the typed text decides the value. Non-numbers, an empty field,
            // numbers too large for an int and 0 all lead to the invalid toast and keep the dialog
            // open. A negative number such as -5 is accepted.
            if (this.iconCustom.isSelected()) {
                try {
                    value = Integer.parseInt(this.input.getText().toString());
                } catch (Exception e) {
                    value = 0;
                }
                if (value == 0) {
                    ToastUtil.show(this.context, ResourceIds3.timer_invalid);
                    return;
                }
                this.minutes = value;
            }
            // The dismiss is requested before the listener is called.
            dismiss();
            OnTimeSetListener onTimeSetListener = this.listener;
            if (onTimeSetListener != null) {
                onTimeSetListener.onTimeSet(this.minutes);
            }
        } else if (id == ResourceIds2.dialog_cancel) {
            dismiss();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
