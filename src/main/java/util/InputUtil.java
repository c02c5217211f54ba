/*
 * Static helpers that read an EditText's text as a never-null string, optionally trimmed, and cap
 * how many characters it accepts; the class keeps no state and cannot be instantiated.
 */
package util;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Reads and limits the text of input fields.
 */
public final class InputUtil {

    private InputUtil() {
    }

    /** The field's text, trimmed when asked; never null. */
    public static String getText(EditText editText, boolean trim) {
        // A null Editable is read as "", so callers can compare or trim the result without a null
        // check.
        String text = editText.getText() == null ? "" : editText.getText().toString();
        return trim ? text.trim() : text;
    }

    /** Replaces the field's filters with one length limit. */
    public static void setMaxLength(EditText editText, int maxLength) {
        // The new array replaces every filter the field had, so any earlier input filter stops
        // applying.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
