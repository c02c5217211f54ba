package app.event;

/**
 * Posted when the photo grid's column count has been changed and saved.
 */
public class ThreadCountEvent {
}
