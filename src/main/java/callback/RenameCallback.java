/*
 * Single success callback for rename dialogs; no failure path goes through it.
 */
package callback;

/**
 * Told the new name once a rename dialog has renamed its album or folder.
 */
public interface RenameCallback {

    void onSuccess(String newName);
}
