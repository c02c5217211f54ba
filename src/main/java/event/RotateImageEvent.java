/*
 * The angle is a public final field, read directly; the constructor does not check or normalise
 * it.
 */
package event;

/**
 * Posted to turn the image shown in the preview by degrees (clockwise), so it is rotated and its
 * thumbnails redraw.
 */
public class RotateImageEvent {

    public final int degrees;

    public RotateImageEvent(int degrees) {
        this.degrees = degrees;
    }
}
