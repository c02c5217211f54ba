/*
 * Gallery activity base whose lock check, isLockEnabled, always returns false.
 */
package com.prisario.gallery.base;

public abstract class BaseGalleryActivity extends BaseActivity {
    /**
     * 锁屏功能
     */
    public static boolean isLockEnabled() {
        return false;
    }

}
