/*
 * TextWatcher on SearchView's text field that sets the closeIcon's visibility after every edit,
 * typed or set from code.
 */
package com.prisario.gallery.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the search bar's close button while there is text to clear.
 */
class SearchTextWatcher implements TextWatcher {
    private final SearchView searchView;

    SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE frees the icon's space while the field is empty.
        searchView.closeIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
