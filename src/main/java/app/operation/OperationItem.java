/*
 * Base class of the file operation items. It captures the image's path at construction as the
 * source, while the image object is later given its destination path. execute therefore reads the
 * source from sourcePath and the destination from the image. The force flag starts false and is
 * set by the task.
 */
package app.operation;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

/**
 * One entry of a file operation task: the image it works on, and the path the image had when the
 * item was made, which is where its file still lies while the task prepares and runs.
 */
public abstract class OperationItem {
    private final ImageEntity data;
    private final String sourcePath;
    private boolean force;

    protected OperationItem(ImageEntity data) {
        this.data = data;
        this.sourcePath = data.getPath();
    }

    public Object getData() {
        return data;
    }

    /** The image's path before the task's onPrepare gave it its destination. */
    public String getSourcePath() {
        return sourcePath;
    }

    /** Set by the task: a file that a plain rename can't move may be copied and its source deleted. */
    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    /**
     * Does the item's file work, from the source path to the image's current path. The task runs
     * it after onPrepare and passes the result to onResult.
     */
    public abstract boolean execute(Context context);
}
