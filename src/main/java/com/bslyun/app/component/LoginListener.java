package com.bslyun.app.component;

/**
 * Told how a platform sign-in ended.
 */
public interface LoginListener {
    /**
     * MainActivity shows a toast for each; it does not read userInfo.
     */
    void onLoginSuccess(String userInfo);

    void onLoginFail(String message);
}
