/*
 * Editor action handler for SearchView's text field that calls submitSearch for the search action
 * or an enter key press.
 */
package com.prisario.gallery.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key (or enter) in the search bar submits the search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchView searchView;

    SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only ACTION_DOWN of enter counts, so the matching key-up does not submit a second time;
        // returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            searchView.submitSearch();
            return true;
        }
        return false;
    }
}
