package event;

/**
 * Posted when the preview should redraw its current item.
 */
public class PreviewRefreshEvent {
}
