package com.prisario.photoeditor.myview.collage.model;

/**
 * The layouts offered for one photo count, by template id.
 */
public class CollageLayoutType {
    private final int photoCount;
    private final int[] templateIds;

    public CollageLayoutType(int photoCount, int[] templateIds) {
        this.photoCount = photoCount;
        this.templateIds = templateIds;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int[] getTemplateIds() {
        return templateIds;
    }
}
