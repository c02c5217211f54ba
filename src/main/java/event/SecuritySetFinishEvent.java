package event;

/**
 * Posted when the privacy password and security question were set.
 */
public class SecuritySetFinishEvent {
}
