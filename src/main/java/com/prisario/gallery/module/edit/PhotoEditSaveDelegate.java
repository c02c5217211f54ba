package com.prisario.gallery.module.edit;

/**
 * What the photo editor is given to save and share an edited photo: the path of the photo it
 * started from.
 */
public class PhotoEditSaveDelegate {
    private final String sourcePath;

    public PhotoEditSaveDelegate(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
