/*
 * Holds the three strings that describe one collage layout and only stores and returns them. The
 * order string indexes into the coordinates list, so the two must be built together, as
 * CollageLayoutFactory.createTemplate does.
 */
package com.prisario.photoeditor.myview.collage.model;

/**
 * One collage layout: its points ("x:y" fractions of the area, comma-separated), the points of
 * each cell (top-left, top-right, bottom-right, bottom-left; cells separated by '/'), and an
 * optional angle per cell.
 */
public class CollageTemplate {
    private final String coordinates;
    private final String order;
    /**
     * May be null; the factory always passes null.
     */
    private final String angles;

    public CollageTemplate(String coordinates, String order, String angles) {
        this.coordinates = coordinates;
        this.order = order;
        this.angles = angles;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getOrder() {
        return order;
    }

    public String getAngles() {
        return angles;
    }
}
