package events;

/**
 * Posted when the column count of a list changed; subscribers read the new count from the settings.
 */
public class ColumnsChangeEvent {
}
