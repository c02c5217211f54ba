/*
 * Tracks the search field: empty text resets the screen through resetSearchView, and other text
 * shows the clear button and starts a query.
 */
package com.prisario.gallery.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            activity.resetSearchView();
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            // Posted, so setLoadingState runs after this text change has finished, on the edit
            // text's message queue.
            activity.searchEditText.post(() -> activity.setLoadingState(false));
        }
    }
}
