/*
 * Event with no data; obtain always returns a new instance.
 */
package events;

/**
 * Posted when the privacy password was set anew.
 */
public class PasswordResetEvent {

    public static PasswordResetEvent obtain() {
        return new PasswordResetEvent();
    }
}
