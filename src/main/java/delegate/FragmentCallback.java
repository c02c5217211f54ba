/*
 * Every method has an empty default, so a callback overrides only the events it needs.
 */
package delegate;

import android.content.Intent;

/**
 * Receives the events of a delegate fragment.
 */
public interface FragmentCallback {
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onResume() {
    }
}
