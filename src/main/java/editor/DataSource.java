/*
 * The lists are raw types, so the element types are left to the implementation and callers must
 * cast.
 */
package editor;

import java.util.List;

import media.MediaGroup;

/**
 * The photos the editor's picker offers: groups (albums) and the items of a group, by group id.
 */
public interface DataSource {
    List getItems(int groupId);

    List getGroups();

    int getItemCount(int groupId);

    MediaGroup getDefaultGroup();

    List getAllItems();
}
