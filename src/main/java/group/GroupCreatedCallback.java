/*
 * Single-method interface, so a lambda or method reference can implement it.
 */
package group;

import com.prisario.gallery.entity.GroupEntity;

/**
 * Told about the album that the new-album dialog has created.
 */
public interface GroupCreatedCallback {

    void onGroupCreated(GroupEntity group);
}
