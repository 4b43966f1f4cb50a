/*
 * Plain holder that Gson fills from the user object of a register reply. Date fields use the
 * shared date pattern, and flags such as enabled and emailEnabled are ints, so Gson expects
 * numbers there.
 */
package com.dorlelio.dolphinidlib.data;

import java.util.Date;

@SuppressWarnings("unused")
public class User {
    public String id;
    public Date lastLogin;
    public Date lastRefresh;

    public int countLogin;
    public int countRefresh;

    public int localeCountryCallingCode;
    public String localeCountryCode;
    public String localeLanguageCode;

    public String caretakerEmail;
    public Date caretakerVerified;
    public Date caretakerLastSend;

    public int emailEnabled;
    public int mailchimpEnabled;

    public int enabled;
    public String comment;

    public Date created;
    public Date modified;
}
