/*
 * Receives the position of the section now at the top of the list.
 */
package com.prisario.gallery.view.recyclerview;

/**
 * An adapter told which section is at the top of the list as it scrolls.
 */
public interface SectionAdapter {
    void onSectionChanged(int position);
}
