/*
 * Holds no data: its arrival is the message, and create() makes a new one.
 */
package event;

/**
 * Posted when the app comes back to the foreground after long enough away that a locked screen
 * should ask for the password again.
 */
public class ResumeEvent {

    public static ResumeEvent create() {
        return new ResumeEvent();
    }
}
