package app.events;

/**
 * Posted after the memories (stories) were rebuilt and saved.
 */
public class StoriesUpdatedEvent {

    private StoriesUpdatedEvent() {
    }

    public static StoriesUpdatedEvent create() {
        return new StoriesUpdatedEvent();
    }
}
