package app.event;

import events.ColumnsChangeEvent;

/**
 * Posted when the photo grid's column count has been changed and saved; a ColumnsChangeEvent, so
 * the pages that hear column changes apply it.
 */
public class ThreadCountEvent extends ColumnsChangeEvent {
}
