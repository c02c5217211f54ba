package app.event;

/**
 * Posted when the memories changed.
 */
public class StoryChangeEvent {
}
