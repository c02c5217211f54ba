/*
 * Two callbacks for the group picker: one for creating a new group, one for the confirmed choice.
 */
package callback;

import com.prisario.gallery.entity.GroupEntity;

/**
 * Callback of GroupSelectDialog: the first row asks for a new group, OK reports the chosen group
 * (null when none is checked).
 */
public interface ItemListener {

    void onNewGroupRequested();

    void onGroupSelected(GroupEntity group);
}
