/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.prisario.gallery.base;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
