package com.dorlelio.dolphinidlib.data;

/**
 * Implementation of a Profile response from DolphinID
 */
@SuppressWarnings("unused")
public class Profile {
    public String email;
    /**
     * Boxed, so it stays null when the response lacks the field.
     */
    public Boolean emailVerified;
}
