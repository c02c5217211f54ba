/*
 * Lists the colour filters, each with its label and an optional 4×5 colour matrix. Each output
 * channel is computed from one matrix row as R, G, B and A times the first four values plus the
 * fifth, so a filter is a fixed per-pixel transform. getColorMatrix wraps the stored values in a
 * new ColorMatrix on each call.
 */
package com.prisario.photoeditor.model.filter.base;

import android.graphics.ColorMatrix;

/**
 * The colour filters the collage editor offers, each a colour matrix over the photo's pixels.
 */
public enum FilterType {
    /**
     * No matrix: getColorMatrix returns null for this entry, so callers must handle null.
     */
    NONE("Original", null),
    /**
     * All three rows are equal, so each channel gets the same weighted sum; a pixel (100, 100,
     * 100) becomes 103 in every channel.
     */
    GRAY("Mono", new float[]{
            0.33f, 0.59f, 0.11f, 0, 0,
            0.33f, 0.59f, 0.11f, 0, 0,
            0.33f, 0.59f, 0.11f, 0, 0,
            0, 0, 0, 1, 0}),
    SEPIA("Sepia", new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0}),
    /**
     * Each channel becomes 255 minus itself; red 40 becomes 215, and alpha is kept.
     */
    INVERT("Invert", new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0}),
    /**
     * Red is raised and blue lowered; (100, 100, 100) becomes (130, 100, 80). Cool mirrors this,
     * giving (80, 100, 130).
     */
    WARM("Warm", new float[]{
            1.2f, 0, 0, 0, 10,
            0, 1, 0, 0, 0,
            0, 0, 0.8f, 0, 0,
            0, 0, 0, 1, 0}),
    COOL("Cool", new float[]{
            0.8f, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1.2f, 0, 10,
            0, 0, 0, 1, 0});

    private final String label;
    private final float[] matrix;

    FilterType(String label, float[] matrix) {
        this.label = label;
        this.matrix = matrix;
    }

    public String getLabel() {
        return label;
    }

    /** The colour matrix, or null for the original colours. */
    public ColorMatrix getColorMatrix() {
        return matrix == null ? null : new ColorMatrix(matrix);
    }
}
