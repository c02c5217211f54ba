/*
 * Re-exports the generated SquareFrameLayout attribute array, and the index of its squareByWidth
 * attribute within that array, for the code that reads them.
 */
package com.prisario.photoeditor.resources;

import com.prisario.photoeditor.R;

/**
 * Attribute arrays of the photo editor's custom views under the names that the views read.
 */
public abstract class StyleResources {
    public static int[] squareFrameLayout = R.styleable.SquareFrameLayout;
    public static int squareFrameLayoutByWidth = R.styleable.SquareFrameLayout_squareByWidth;
}
