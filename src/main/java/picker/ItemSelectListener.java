/*
 * Implemented by users of a picker dialog, which pass it the chosen position.
 */
package picker;

/**
 * Reports the index a picker dialog's user chose.
 */
public interface ItemSelectListener {

    void onItemSelected(int index);
}
