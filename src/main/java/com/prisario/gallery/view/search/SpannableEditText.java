package com.prisario.gallery.view.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.gallery.entity.SearchKeyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search field of the album pickers: what is typed is read as search keys, one per word.
 */
public class SpannableEditText extends AppCompatEditText {

    /** The type of a key typed as free text (other types come from albums, labels and places). */
    private static final int TYPE_TEXT = 0;

    public SpannableEditText(Context context) {
        super(context);
    }

    public SpannableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The typed words, in order; empty when nothing but blanks was typed. */
    public List<SearchKeyEntity> getSearchKeys() {
        List<SearchKeyEntity> keys = new ArrayList<>();
        CharSequence text = getText();
        if (text == null) {
            return keys;
        }
        for (String word : text.toString().trim().split("\\s+")) {
            if (!word.isEmpty()) {
                keys.add(new SearchKeyEntity(TYPE_TEXT, word));
            }
        }
        return keys;
    }
}
