/*
 * Plain holder that Gson fills from the auth object of a register reply; Date fields use the
 * shared date pattern, and absent fields stay null or 0.
 */
package com.dorlelio.dolphinidlib.data;

import java.util.Date;

/**
 * Implementation of an auth record from DolphinID
 */
@SuppressWarnings("unused")
public class Auth {
    public String id;
    public String user_id;
    public String provider;
    public String providerId;
    public String email;
    public Date emailVerified;
    public Date emailLastVerificationSent;
    public Date emailLastVerificationDate;
    public int shouldEmail;

    public int hasExpired;
    public Date passwordCreated;

    public Date created;
    public Date modified;
}
