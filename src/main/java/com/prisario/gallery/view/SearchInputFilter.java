/*
 * InputFilter for SearchView's text field that strips carriage returns and line feeds from each
 * inserted span.
 */
package com.prisario.gallery.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the search text on one line: line breaks in typed or pasted text are dropped.
 */
class SearchInputFilter implements InputFilter {
    private final SearchView searchView;

    SearchInputFilter(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        // Returning null keeps the inserted text, spans and all, unchanged.
        if (text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            return null;
        }
        // Pasted "a\r\nb" becomes "ab"; the result is a plain String, so any styling on it is
        // lost.
        return text.replace("\r", "").replace("\n", "");
    }
}
