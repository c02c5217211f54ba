/*
 * An empty marker; create() builds a new instance each time it is called.
 */
package event;

/**
 * Posted when the settings screen closes after its ninth switch changed.
 */
public class NinthSwitchEvent {

    public static NinthSwitchEvent create() {
        return new NinthSwitchEvent();
    }
}
