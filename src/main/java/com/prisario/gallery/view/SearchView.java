/*
 * Acts as a tap target that opens SearchActivity until startSearch hands it a listener; after that
 * it shows its text field and reports submitted queries. Input filtering, text watching, the close
 * button and the keyboard action are handled by helper classes that each receive this view.
 * submitSearch checks the text before passing it on, then toggles the soft keyboard.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.util.ConfirmDialogUtil;
import com.lb.library.AndroidUtil;
import util.ToastUtil;

import media.gallery.videomaker.slideshow.R;

public class SearchView extends LinearLayout implements View.OnClickListener {

    private ImageView searchIcon;
    ImageView closeIcon;
    private TextView hintText;
    EditText editText;
    private Context context;
    SearchListener searchListener;

    /**
     * Receives the untrimmed query on submit, and the close event.
     */
    public interface SearchListener {
        void onSearch(String text);

        void onClose();
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this);
        initViews();
    }

    private void initViews() {
        searchIcon = findViewById(R.id.search_view_image);
        searchIcon.setColorFilter(0xFFA1A1A1);
        closeIcon = findViewById(R.id.search_view_close);
        closeIcon.setOnClickListener(new SearchCloseListener(this));
        hintText = findViewById(R.id.search_view_hint_text);
        editText = findViewById(R.id.search_view_edittext);
        editText.setFilters(new InputFilter[]{new SearchInputFilter(this)});
        editText.addTextChangedListener(new SearchTextWatcher(this));
        editText.setOnEditorActionListener(new SearchEditorActionListener(this));

        setOnClickListener(this);
    }

    /**
     * Without a listener the text is not checked and only the keyboard is toggled. A blank query
     * such as "   " shows a toast and returns before touching the keyboard. Otherwise the
     * untrimmed text goes to onSearch.
     */
    final void submitSearch() {
        if (searchListener != null) {
            String query = editText.getText().toString();
            if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
                ToastUtil.show(context, R.string.search_text_empty);
                return;
            } else {
                searchListener.onSearch(query);
            }
        }
        // toggleSoftInput flips the keyboard's current state; HIDE_NOT_ALWAYS is the flag passed
        // with it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void applyTheme() {
        editText.setTextColor(0xFF333333);
        editText.setHintTextColor(0xFFA1A1A1);
        searchIcon.setColorFilter(0xFFA1A1A1);
    }

    /**
     * Switches from the idle hint to the editable field and drops the view's own click listener,
     * so taps no longer open SearchActivity.
     */
    public void startSearch(SearchListener searchListener) {
        this.searchListener = searchListener;
        hintText.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
        editText.requestFocus();
        setOnClickListener(null);
    }

    /**
     * The cursor goes to the trimmed length: "cat " puts it at 3, before the trailing space. A
     * null query throws at trim.
     */
    public void setQuery(String query) {
        editText.setText(query);
        editText.setSelection(query.trim().length());
    }

    @Override
    public void onClick(View v) {
        if (searchListener == null) {
            ConfirmDialogUtil.setSearchStarted(true);
            AndroidUtil.start(getContext(), SearchActivity.class);
        }
    }
}
