package app.gallery.ops;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String sanitising, regex validation, and number formatting helpers.
 */
public abstract class StringHelper {

    // Characters that are illegal in file/folder names.
    private static final String INVALID_NAME_REGEX = "[\\[\\\\/:*?\"<>|\\]]";
    private static final String ILLEGAL_CHARS_MARKER = "[\\\"/|:*?<>]";

    private static DecimalFormat numberFormat;

    public static String removeWhitespace(String input) {
        if (input != null) {
            // Each whitespace run is removed. A null input gives an empty string, not null.
            return Pattern.compile("\\s*|\t|\r|\n").matcher(input).replaceAll("");
        }
        return "";
    }

    /**
     * Checks whether {@code name} contains characters that are not allowed in
     * file/folder names.  Returns a short marker string if invalid, {@code null}
     * otherwise.
     */
    public static String findInvalidChars(String name) {
        Pattern p = Pattern.compile(INVALID_NAME_REGEX);
        Matcher m = p.matcher(name);
        // One occurrence of any listed character makes the name invalid. The return value is the
        // marker pattern text, not the offending character. A null name fails in matcher().
        return (m.matches() || m.find()) ? ILLEGAL_CHARS_MARKER : null;
    }

    /**
     * Formats an integer with thousands-grouping commas (e.g. "1,234").
     * The {@link DecimalFormat} instance is lazily created and reused.
     */
    public static String formatCount(int value) {
        // DecimalFormat is not synchronized, and this shared instance must be used from one thread
        // at a time.
        if (numberFormat == null) {
            numberFormat = new DecimalFormat("#,###");
        }
        return numberFormat.format(value);
    }
}
