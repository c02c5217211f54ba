package event;

/**
 * Posted when the settings screen closes after a change that needs the gallery data loaded again;
 * AppState.dataLoaded is already false.
 */
public class ReloadEvent {
}
