package com.prisario.gallery.view.sticker;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * Adds Serializable so a rectangle can go where that interface is required.
 */
public class MyRectF extends RectF implements Serializable {
}
