/*
 * Keeps a list of chip keys alongside the text, with the rule that the text always begins with
 * each chip's key and a space, in order. setSearchKeys writes the text and the list together.
 * Every text change runs syncChips, which drops chips from the end until the rule holds again.
 * Readers call syncChips first and then treat whatever follows the chip text as typed words. Until
 * keys are first set, the list is null and the whole text counts as typed.
 */
package com.prisario.gallery.view.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.gallery.entity.SearchKeyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A search field that holds chosen keys as marked chips at its start, followed by freely typed
 * text. The search keys are the chips followed by the typed words.
 */
public class SpannableEditText extends AppCompatEditText {

    /** The type of a key typed as free text (other types come from albums, labels and places). */
    private static final int TYPE_TEXT = 0;

    /**
     * Null until keys are first set; after that, each entry matches a key at the start of the
     * text.
     */
    private List<SearchKeyEntity> chips;

    public SpannableEditText(Context context) {
        super(context);
    }

    public SpannableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The chips' text: each key followed by a space. */
    private String chipPrefix() {
        // For example, chips cat and dog give "cat dog ".
        StringBuilder builder = new StringBuilder();
        if (chips != null) {
            for (SearchKeyEntity chip : chips) {
                builder.append(chip.getKey()).append(' ');
            }
        }
        return builder.toString();
    }

    /**
     * Drops chips from the end until the text starts with the remaining chips' text again, so
     * erasing into a chip (or clearing the field) removes it.
     */
    private void syncChips() {
        if (chips == null) {
            return;
        }
        CharSequence text = getText();
        String current = text == null ? "" : text.toString();
        // Example: chips cat and dog with the text "cat do sun" fail the "cat dog " check, so dog
        // is dropped, and "cat " then matches.
        while (!chips.isEmpty() && !current.startsWith(chipPrefix())) {
            chips.remove(chips.size() - 1);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Keeps the chips matched to the text on every edit, including setText.
        syncChips();
    }

    /** The freely typed text after the chips, trimmed. */
    public String getKeyword() {
        syncChips();
        CharSequence text = getText();
        String current = text == null ? "" : text.toString();
        // The prefix is known to match after syncChips, so it can be cut off by length: "cat dog
        // sun " gives "sun".
        return current.substring(chipPrefix().length()).trim();
    }

    /** The text typed into the field, without the chips. */
    public String getQueryText() {
        return getKeyword();
    }

    /** The chips, then the typed words, in order; empty when there are none. */
    public List<SearchKeyEntity> getSearchKeys() {
        ArrayList<SearchKeyEntity> keys = new ArrayList<>();
        syncChips();
        if (chips != null) {
            keys.addAll(chips);
        }
        // An empty keyword splits into one empty string, which the check below skips; "sun  beach"
        // gives two text keys.
        for (String word : getKeyword().split("\\s+")) {
            if (!word.isEmpty()) {
                keys.add(new SearchKeyEntity(TYPE_TEXT, word));
            }
        }
        return keys;
    }

    /** Adds key as a chip in place of the typed text. */
    public void addSearchKey(SearchKeyEntity key) {
        syncChips();
        // Works on a copy, then rebuilds the whole field, so any typed text is replaced by the
        // chips.
        List<SearchKeyEntity> keys = chips == null ? new ArrayList<>() : new ArrayList<>(chips);
        keys.add(key);
        setSearchKeys(keys);
    }

    /** Shows exactly these keys as chips, with no typed text. */
    public void setSearchKeys(List<SearchKeyEntity> keys) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SearchKeyEntity key : keys) {
            int start = builder.length();
            builder.append(key.getKey());
            // Only the key is marked, not its trailing space; the exclusive ends keep letters
            // typed next to it unmarked.
            builder.setSpan(new BackgroundColorSpan(Color.argb(0x33, 0x80, 0x80, 0x80)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(' ');
        }
        // Chips are cleared first, so the text change below does not trim the new ones.
        chips = new ArrayList<>();
        setText(builder);
        // A copy, so later changes to the caller's list don't affect the chips.
        chips = new ArrayList<>(keys);
        Editable text = getText();
        if (text != null) {
            // Puts the cursor after the last chip, so typing goes into the free text.
            setSelection(text.length());
        }
    }
}
