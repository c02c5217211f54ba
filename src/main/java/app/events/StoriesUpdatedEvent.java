/*
 * Because it extends StoryChangeEvent, subscribers to that type also receive it, and the private
 * constructor keeps create as the only way to make one.
 */
package app.events;

import app.event.StoryChangeEvent;

/**
 * Posted after the memories (stories) were rebuilt and saved; it is the StoryChangeEvent that the
 * home page hears.
 */
public class StoriesUpdatedEvent extends StoryChangeEvent {

    private StoriesUpdatedEvent() {
    }

    public static StoriesUpdatedEvent create() {
        return new StoriesUpdatedEvent();
    }
}
