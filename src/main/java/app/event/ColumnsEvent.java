package app.event;

/**
 * Posted when the column count of the album grid changed; subscribers read it from the settings.
 */
public class ColumnsEvent {
}
