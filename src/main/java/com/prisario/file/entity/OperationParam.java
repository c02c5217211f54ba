/*
 * Carries an operation kind and a full-screen flag as a serializable value, so it can travel in an
 * intent extra to the dialogs.
 */
package com.prisario.file.entity;

import java.io.Serializable;

/**
 * Describes a file operation to its progress and access dialogs: what kind of operation it is and
 * whether the dialog is shown over a full-screen page.
 */
public class OperationParam implements Serializable {

    /**
     * The kinds run from 1 to 7, and the type field holds one of them.
     */
    public static final int TYPE_COPY = 1;
    public static final int TYPE_MOVE = 2;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_RECYCLE = 4;
    public static final int TYPE_HIDE = 5;
    public static final int TYPE_UNHIDE = 6;
    public static final int TYPE_RESTORE = 7;

    /**
     * Kinds by the operation that uses them: moveToPrivacy brings files back from the trash,
     * moveToPrivacyDirect trashes them, restoreImages takes them out of the private store.
     */
    public static final int PRIVACY = TYPE_RESTORE;
    public static final int DIRECT_PRIVACY = TYPE_RECYCLE;
    public static final int RESTORE = TYPE_UNHIDE;

    /**
     * Both fields are final, so a parameter never changes after construction and a dialog can read
     * it at any time.
     */
    private final int type;
    private final boolean fullScreen;

    public OperationParam(int type, boolean fullScreen) {
        this.type = type;
        this.fullScreen = fullScreen;
    }

    public int getType() {
        return type;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
