/*
 * Holds the picked group reference as given; it is set once in the constructor and read back
 * through getGroupEntity.
 */
package event;

import com.prisario.gallery.entity.GroupEntity;

/**
 * Posted when a memory card was picked; carries its group.
 */
public class StoryEvent {
    private final GroupEntity groupEntity;

    public StoryEvent(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }
}
