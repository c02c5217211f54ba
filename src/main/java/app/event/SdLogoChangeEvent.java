package app.event;

/**
 * Posted when the SD-card badge on albums was switched on or off.
 */
public class SdLogoChangeEvent {
}
