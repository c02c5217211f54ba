/*
 * A builder-style holder: each setter stores one value and returns this so calls can be chained,
 * and the getters hand the values back. Nothing is checked, so any value that is never set stays
 * null.
 */
package com.prisario.photoeditor.manager.params;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.edit.PhotoEditSaveDelegate;

/**
 * What a photo-editor launch works on: the image, the folder edited copies are saved in, and the
 * delegates that save and share the result.
 */
public class EditorParams {
    /**
     * Null unless setOutputDir is called; getOutputDir's comment says what null means.
     */
    private String outputDir;
    private PhotoEditSaveDelegate goShareDelegate;
    private PhotoEditSaveDelegate photoSaveListener;
    private ImageEntity imageEntity;

    public EditorParams setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public EditorParams setGoShareDelegate(PhotoEditSaveDelegate goShareDelegate) {
        this.goShareDelegate = goShareDelegate;
        return this;
    }

    public EditorParams setPhotoSaveListener(PhotoEditSaveDelegate photoSaveListener) {
        this.photoSaveListener = photoSaveListener;
        return this;
    }

    public EditorParams setImageEntity(ImageEntity imageEntity) {
        this.imageEntity = imageEntity;
        return this;
    }

    public ImageEntity getImageEntity() {
        return imageEntity;
    }

    /** The folder edited copies go to; null means beside the photo. */
    public String getOutputDir() {
        return outputDir;
    }

    public PhotoEditSaveDelegate getGoShareDelegate() {
        return goShareDelegate;
    }

    public PhotoEditSaveDelegate getPhotoSaveListener() {
        return photoSaveListener;
    }
}
