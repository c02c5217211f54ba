package event;

import events.ColumnsChangeEvent;

/**
 * Posted when the look of the image cells changed (the date view style and with it the photo
 * column count); a ColumnsChangeEvent, so the grids apply the new count.
 */
public class ImageChangeEvent extends ColumnsChangeEvent {
}
