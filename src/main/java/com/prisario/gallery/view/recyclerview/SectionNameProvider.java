/*
 * Maps an adapter position to the name of its section.
 */
package com.prisario.gallery.view.recyclerview;

/**
 * An adapter that names the section a row belongs to, for the label shown beside a fast scroll.
 */
public interface SectionNameProvider {
    String getSectionName(int position);
}
