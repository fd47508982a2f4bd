package com.bslyun.app.browser.listeners;

/**
 * Told when the user refuses permissions that a page's job needs.
 */
public interface PermissionListener {
    /**
     * permissionName is the refused permission, requestCode the code its request was made with.
     */
    void onPermissionDenied(int requestCode, String permissionName);
}
