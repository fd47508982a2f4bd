/*
 * Holds one phone-book contact's first and last names plus lists of phone numbers and e-mail
 * addresses, each set by its own setter. The lists are stored exactly as passed in, not copied.
 */
package com.bslyun.app.modes;

import java.util.List;

/**
 * A contact read from the phone book.
 */
public class ContactModel {
    private String firstName;
    private String lastName;
    private List<String> telNums;
    private List<String> emails;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }
}
