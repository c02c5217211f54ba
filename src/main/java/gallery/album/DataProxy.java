/*
 * Adapts MediaDataHelper to the editor's DataSource interface. Every query goes unchanged to one
 * helper, which is built from the stored Context the first time any method needs it.
 */
package gallery.album;

import android.content.Context;

import java.util.List;

import editor.DataSource;

import media.MediaGroup;

public class DataProxy implements DataSource {
    private MediaDataHelper helper;
    private final Context context;

    public DataProxy(Context context) {
        this.context = context;
    }

    /**
     * The helper is created on the first call and reused after that, so constructing a DataProxy
     * does no media work by itself.
     */
    private MediaDataHelper getHelper() {
        if (helper == null) {
            helper = new MediaDataHelper(context);
        }
        return helper;
    }

    @Override
    public List getItems(int groupId) {
        return getHelper().getItems(groupId);
    }

    @Override
    public List getGroups() {
        return getHelper().getGroups();
    }

    @Override
    public int getItemCount(int groupId) {
        return getHelper().getItemCount(groupId);
    }

    @Override
    public MediaGroup getDefaultGroup() {
        return getHelper().getDefaultGroup();
    }

    @Override
    public List getAllItems() {
        return getHelper().getAllItems();
    }

}
