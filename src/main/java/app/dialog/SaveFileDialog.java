/*
 * Asks for a new album name and a storage volume, and hands the resulting full path to an
 * InputListener. createContentView builds the storage picker only when at least two storage paths
 * exist and, on API 30 and above, all-files access is granted; otherwise the internal location
 * stays selected. Input is guarded twice: input filters reject disallowed characters and cap the
 * length at 121, and a TextWatcher trims the text back to 120. onClick checks the name, builds the
 * path from useInternal and storagePath, and refuses paths that already belong to an album before
 * calling onInputConfirmed. show() requests the keyboard after 150 ms, and any dismissal hides it.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.module.theme.view.ColorImageView;

import java.io.File;
import java.util.List;

import permission.PermissionUtil;

import util.FileUtil;
import util.KeyboardUtil;
import util.ToastUtil;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import app.gallery.ops.FileUtils;
import app.files.PathHelper;
import app.gallery.ops.StringHelper;

import gallery.album.AlbumListHelper;

import app.gallery2.BaseDialog;

import callback.InputListener;

import theme.ThemeManager;

public class SaveFileDialog extends BaseDialog implements View.OnClickListener {

    /**
     * With no listener, the OK button does nothing.
     */
    private final InputListener listener;
    private EditText nameInput;
    private ColorImageView internalRadio;
    private ColorImageView externalRadio;
    /**
     * Starts true, so a name confirmed without touching the storage picker, or with the picker
     * hidden, goes to the internal album location.
     */
    private boolean useInternal = true;
    /**
     * Root of the second storage path, set only when the picker is shown; it is read only when
     * useInternal is false, and only a click on the external item sets that.
     */
    private String storagePath;

    public SaveFileDialog(Context context, InputListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialogSaveFile, null);
        View locationGroup = view.findViewById(ResourceIds2.storageLayout);
        List<String> storageList = FileUtil.getStoragePaths(context);
        // Index 0 is treated as internal storage and index 1 as external storage; a single path,
        // or missing all-files access on API 30 and above, hides the whole choice.
        if (storageList.size() < 2 || (Build.VERSION.SDK_INT >= 30 && !PermissionUtil.hasAllFilesAccess())) {
            locationGroup.setVisibility(View.GONE);
        } else {
            storagePath = storageList.get(1);
            FileUtil.StorageInfo internalInfo = FileUtil.getStorageInfo(storageList.get(0));
            FileUtil.StorageInfo externalInfo = FileUtil.getStorageInfo(storageList.get(1));
            locationGroup.findViewById(ResourceIds2.internalStorageItem).setOnClickListener(this);
            locationGroup.findViewById(ResourceIds2.externalStorageItem).setOnClickListener(this);

            TextView internalText = locationGroup.findViewById(ResourceIds2.internalStorageText);
            internalRadio = locationGroup.findViewById(ResourceIds2.internalStorageCheck);
            internalText.setText(context.getString(ResourceIds3.internalStorageSize, Formatter.formatFileSize(context, internalInfo.size)));
            internalRadio.setSelected(true);
            internalRadio.setHighlighted(true);

            TextView externalText = locationGroup.findViewById(ResourceIds2.externalStorageText);
            externalRadio = locationGroup.findViewById(ResourceIds2.externalStorageCheck);
            externalRadio.setHighlighted(false);
            externalText.setText(context.getString(ResourceIds3.externalStorageSize, Formatter.formatFileSize(context, externalInfo.size)));
        }
        nameInput = view.findViewById(ResourceIds2.dialogInput);
        if (ThemeManager.getInstance().getTheme().isDark()) {
            nameInput.setHighlightColor(nameInput.getResources().getColor(ColorIds.highlightDark));
        } else {
            nameInput.setHighlightColor(nameInput.getResources().getColor(ColorIds.highlightLight));
        }
        nameInput.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = nameInput.getSelectionStart();
                int selectionEnd = nameInput.getSelectionEnd();
                // Example: the LengthFilter lets the text reach 121 characters, which triggers
                // this branch. It shows a toast, deletes the character just before the cursor, and
                // puts the text back with the cursor at the end, leaving 120. A cursor at 0 is
                // skipped because there is no character before it to delete.
                if (lastText.length() > 120 && selectionStart != 0) {
                    ToastUtil.show(context, context.getString(ResourceIds3.nameTooLong, 120));
                    s.delete(selectionStart - 1, selectionEnd);
                    nameInput.setText(s);
                    nameInput.setSelection(s.length());
                }
            }
        });
        // reject input that contains characters not allowed in a file name
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(121), (source, start, end, dest, dstart, dend) -> {
            String s = StringHelper.findInvalidChars(source.toString());
            if (s != null && !"".equals(s)) {
                ToastUtil.show(context, String.format(context.getString(ResourceIds3.invalidCharacters), s));
                // Returning an empty string drops the whole inserted chunk, not only the bad
                // characters; returning null below keeps the input as typed.
                return "";
            }
            return null;
        }});
        // Hands the EditText to the listener only after its filters and watcher are in place.
        listener.onBindInput(nameInput);
        view.findViewById(ResourceIds2.dialogOk).setOnClickListener(this);
        view.findViewById(ResourceIds2.dialogCancel).setOnClickListener(this);
        // The keyboard is hidden on every dismissal path, including when the listener closes the
        // dialog after confirmation.
        setOnDismissListener(dialog -> KeyboardUtil.hideKeyboard(nameInput, context));
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.dialogOk) {
            if (listener != null) {
                String name = nameInput.getText().toString();
                // The dot check runs before the emptiness check, so a name such as "." gets the
                // dot message.
                if (name.startsWith(".")) {
                    ToastUtil.show(context, ResourceIds3.nameStartsWithDot);
                    return;
                }
                // The name is trimmed only for this test, so a name of only spaces counts as
                // empty, while the untrimmed name is what goes into the path.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.show(context, ResourceIds3.nameEmpty);
                    return;
                }
                String filePath;
                if (useInternal) {
                    filePath = FileUtils.getAlbumFile(name).getAbsolutePath();
                } else {
                    // The external path is the second storage root, then the album root from
                    // PathHelper, then the separator, then the name exactly as typed.
                    filePath = storagePath + PathHelper.getAlbumRoot() + File.separator + name;
                }
                if (AlbumListHelper.hasAlbumPath(filePath)) {
                    ToastUtil.show(context, ResourceIds3.albumExists);
                    return;
                }
                // The dialog stays open here; closing it is left to the listener, which receives
                // this dialog.
                listener.onInputConfirmed(this, filePath);
                return;
            }
        } else if (id == ResourceIds2.dialogCancel) {
            // Exceptions from dismiss are swallowed, so a cancel tap never throws.
            try {
                dismiss();
            } catch (Exception ignored) {
            }
            return;
        } else if (id == ResourceIds2.internalStorageItem) {
            // The two storage items act as a radio pair: each click sets both icons, so exactly
            // one of them is selected and highlighted.
            internalRadio.setSelected(true);
            internalRadio.setHighlighted(true);
            externalRadio.setSelected(false);
            externalRadio.setHighlighted(false);
            useInternal = true;
            return;
        } else if (id == ResourceIds2.externalStorageItem) {
            internalRadio.setSelected(false);
            internalRadio.setHighlighted(false);
            externalRadio.setSelected(true);
            externalRadio.setHighlighted(true);
            useInternal = false;
            return;
        }
    }

    @Override
    public void show() {
        super.show();
        if (nameInput != null) {
            // Delayed by 150 ms so the keyboard request comes after the dialog is shown; skipped
            // while nameInput has not been created.
            nameInput.postDelayed(() -> KeyboardUtil.showKeyboard(nameInput, context), 150);
        }
    }

    @Override
    protected boolean isAdjustResize() {
        return true;
    }
}
