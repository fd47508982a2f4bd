package com.bslyun.app.modes;

/**
 * The one-key sign-in answer: the phone number of the token's owner.
 */
public class LoginPhone {
    public int code;
    public String msg;
    public String mobile;
}
