package event;

/**
 * Posted when the private tab is hidden or shown again: the main screen rebuilds its tabs.
 */
public class HidePrivacyTabEvent {
}
