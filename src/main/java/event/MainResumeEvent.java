/*
 * Has no data; each create() call returns a fresh, empty instance.
 */
package event;

/**
 * Posted each time the main screen comes back to the front.
 */
public class MainResumeEvent {

    public static MainResumeEvent create() {
        return new MainResumeEvent();
    }
}
