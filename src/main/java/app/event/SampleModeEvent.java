package app.event;

import events.ColumnsChangeEvent;

/**
 * Posted when the album grid's column count (sample mode) has been changed and saved; a
 * ColumnsChangeEvent, so the pages that hear column changes apply it.
 */
public class SampleModeEvent extends ColumnsChangeEvent {
}
