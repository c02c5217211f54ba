/*
 * Collects a name in an EditText, rejecting invalid characters and enforcing a 120-character limit
 * as the user types, and hands the text to InputListener on confirm. The type field picks the
 * title and decides whether the character and leading-dot checks apply; type 3 skips both. The
 * keyboard is requested shortly after show and hidden on dismiss, and setCallbacks can switch the
 * window to immersive mode.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import callback.DialogItem;
import callback.InputListener;

import util.KeyboardUtil;
import util.ToastUtil;

import theme.ThemeManager;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import app.gallery.ops.StringHelper;

import app.gallery2.BaseDialog;

public class RenameDialog extends BaseDialog {
    /**
     * Defaults to 1. Types 2 and 4 change the title, type 3 relaxes the checks, and any other
     * value keeps the layout's title.
     */
    private final int type;
    private final InputListener listener;
    private EditText inputText;
    /**
     * The LengthFilter below allows maxLength + 1 characters, so the watcher can see the overflow,
     * warn, and trim it.
     */
    private final int maxLength = 120;

    public RenameDialog(Context context, InputListener listener) {
        this(context, 1, listener);
    }

    public RenameDialog(Context context, int type, InputListener listener) {
        super(context);
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void setCallbacks(DialogItem... dialogItems) {
        // Exactly four items select the fourth as callback, and any other non-empty array selects
        // the first. For example, length 5 picks index 0. An empty array leaves callback
        // unchanged.
        this.callbacks = dialogItems;
        if (callbacks != null) {
            if (dialogItems.length >= 4) {
                this.callback = dialogItems.length == 4 ? dialogItems[3] : dialogItems[0];
            } else if (dialogItems.length >= 1) {
                this.callback = callbacks[0];
            }
        }
        // Fullscreen callbacks hide the navigation bar using sticky immersive mode.
        if (callback != null && callback.isFullScreen()) {
            final Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_rename, null);
        final TextView titleText = contentView.findViewById(ResourceIds2.dialog_title);
        if (type == 2) {
            titleText.setText(ResourceIds3.input_title_type2);
        } else if (type == 4) {
            titleText.setText(ResourceIds3.input_title_type4);
        }
        inputText = contentView.findViewById(ResourceIds2.dialog_input);
        if (ThemeManager.getInstance().getTheme().isDark()) {
            inputText.setHighlightColor(inputText.getResources().getColor(ColorIds.edit_highlight_dark));
        } else {
            inputText.setHighlightColor(inputText.getResources().getColor(ColorIds.edit_highlight_light));
        }
        inputText.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Stored here because afterTextChanged only receives the Editable. It is always
                // set before afterTextChanged runs.
                lastText = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int selectionStart = inputText.getSelectionStart();
                int selectionEnd = inputText.getSelectionEnd();
                // With the limit of 120, typing a 121st character at the end gives length 121 and
                // cursor 121, so the range 120..121 is deleted. A selectionStart of 0 skips
                // trimming.
                if (lastText.length() > maxLength && selectionStart != 0) {
                    ToastUtil.show(context, context.getString(ResourceIds3.name_too_long, maxLength));
                    editable.delete(selectionStart - 1, selectionEnd);
                    // setText fires the watcher again, but the text is back at the limit, so no
                    // second trim happens. The cursor is then moved to the end.
                    inputText.setText(editable);
                    inputText.setSelection(editable.length());
                }
            }
        });
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + 1), (charSequence, start, end, spanned, dstart, dend) -> {
            //特殊字符拦截
            String string = StringHelper.findInvalidChars(charSequence.toString());
            // Returning an empty string drops the whole inserted chunk, including any valid
            // characters in a paste. Returning null keeps it.
            if (type != 3 && string != null && !"".equals(string)) {
                ToastUtil.show(context, String.format(context.getString(ResourceIds3.name_invalid_chars), string));
                return "";
            }
            return null;
        }});
        // The listener receives the EditText after the filters are installed, so any text it sets
        // passes through them.
        listener.onBindInput(inputText);
        contentView.findViewById(ResourceIds2.confirm_button).setOnClickListener(v -> {
            final String text = inputText.getText().toString();
            //type不为3时不能以点开头
            if(type == 3 || !text.startsWith(".")) {
                // Confirm does not dismiss. The listener receives this dialog and closes it when
                // it chooses.
                listener.onInputConfirmed(this, text);
            } else {
                ToastUtil.show(context, ResourceIds3.name_starts_with_dot);
            }
        });
        contentView.findViewById(ResourceIds2.cancel_button).setOnClickListener(v -> dismiss());
        // Registered here so that any dismiss, whether from cancel or from the listener, hides the
        // keyboard.
        setOnDismissListener(dialog -> KeyboardUtil.hideKeyboard(inputText, context));
        return contentView;
    }

    @Override
    public void show() {
        super.show();
        if (inputText != null) {
            // inputText is set only by createContentView. The keyboard is requested 150ms after
            // super.show returns.
            inputText.postDelayed(() -> KeyboardUtil.showKeyboard(inputText, context), 150L);
        }
    }

    @Override
    protected boolean isAdjustResize() {
        return true;
    }
}
