/*
 * Click handler for SearchView's close icon that works directly on its editText and searchListener
 * fields.
 */
package com.prisario.gallery.view;

import android.view.View;

/**
 * The search bar's close button: clears the typed text and tells the listener the search closed.
 */
class SearchCloseListener implements View.OnClickListener {
    private final SearchView searchView;

    SearchCloseListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        // The text is cleared before onClose runs, so the listener already sees an empty field.
        searchView.editText.setText("");
        if (searchView.searchListener != null) {
            searchView.searchListener.onClose();
        }
    }
}
