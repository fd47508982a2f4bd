package com.bslyun.app.modes;

/**
 * A signed-in user's profile as the user show call answers it.
 */
public class User {
    /**
     * idstr holds the user's id as text.
     */
    public String idstr;
    public String screen_name;
    public String profile_image_url;
}
