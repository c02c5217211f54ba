/*
 * Builds the language list from the device's Locale data and stores the user's choice as codes in
 * private preferences. getSelectedLanguages turns the stored codes back into Language objects
 * through find, which rebuilds the full list for each code. saveSelectedLanguages writes them back
 * in the list's order.
 */
package subtitle;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.country.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppHolder;

/**
 * The languages subtitles can be searched in, and the user's chosen ones, kept in preferences as
 * a comma-separated list of ISO 639-2 codes. With nothing chosen yet, English is chosen.
 */
public final class LanguageRepository {

    private static final String PREFS = "subtitle_languages";
    private static final String KEY_SELECTED = "selected";
    private static final String DEFAULT_SELECTED = "eng";

    private LanguageRepository() {
    }

    /** Every language the device knows by a three-letter code, named in the device language. */
    public static List getAllLanguages() {
        List<Language> languages = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        // getISO3Language throws when a language has no three-letter code, and such languages are
        // skipped.
        for (String iso : Locale.getISOLanguages()) {
            Locale locale = new Locale(iso);
            String code;
            try {
                code = locale.getISO3Language();
            } catch (Exception e) {
                continue;
            }
            // Two-letter codes that map to the same three-letter code keep only the first one.
            if (code.isEmpty() || codes.contains(code)) {
                continue;
            }
            codes.add(code);
            languages.add(new Language(code, locale.getDisplayLanguage()));
        }
        // Ordered by display name, ignoring case.
        languages.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return languages;
    }

    /** The chosen languages in the order they were chosen; a new, editable list. */
    public static List getSelectedLanguages() {
        // "eng" is used only when nothing was ever saved. Saving an empty list stores "", which
        // then yields an empty selection, not English.
        String stored = prefs().getString(KEY_SELECTED, DEFAULT_SELECTED);
        List<Language> selected = new ArrayList<>();
        for (String code : stored.split(",")) {
            if (code.isEmpty()) {
                continue;
            }
            Language language = find(code);
            // Unknown codes are dropped, and a code stored twice appears once; for example
            // "eng,fra,eng" gives English and French.
            if (language != null && !selected.contains(language)) {
                selected.add(language);
            }
        }
        return selected;
    }

    public static void saveSelectedLanguages(List languages) {
        StringBuilder sb = new StringBuilder();
        for (Object item : languages) {
            // A comma goes between codes, so [eng, fra] is stored as "eng,fra".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(((Language) item).getCode());
        }
        prefs().edit().putString(KEY_SELECTED, sb.toString()).apply();
    }

    private static Language find(String code) {
        for (Object item : getAllLanguages()) {
            if (((Language) item).getCode().equals(code)) {
                return (Language) item;
            }
        }
        return null;
    }

    private static SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
