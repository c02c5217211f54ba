/*
 * Carries the template ids made for one photo count from CollageLayoutFactory.getLayoutType back
 * into createTemplate.
 */
package com.prisario.photoeditor.myview.collage.model;

/**
 * The layouts offered for one photo count, by template id.
 */
public class CollageLayoutType {
    private final int[] templateIds;

    public CollageLayoutType(int[] templateIds) {
        // The array is stored as given, so later changes by the caller show through
        // getTemplateIds.
        this.templateIds = templateIds;
    }

    public int[] getTemplateIds() {
        return templateIds;
    }
}
