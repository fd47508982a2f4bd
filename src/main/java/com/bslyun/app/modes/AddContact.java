package com.bslyun.app.modes;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact a page asks to save; Gson fills it from the page's JSON.
 */
public class AddContact {
    private String firstName;
    private String lastName;
    /**
     * The lists start empty, so a page's JSON that leaves one out gives an empty list rather than
     * null.
     */
    private List<String> telNums = new ArrayList<>();
    private List<String> workEmails = new ArrayList<>();
    private List<String> homeEmails = new ArrayList<>();

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<String> getTelNums() {
        return telNums;
    }

    public List<String> getWorkEmails() {
        return workEmails;
    }

    public List<String> getHomeEmails() {
        return homeEmails;
    }
}
