package com.dorlelio.dolphinidlib.data;

/**
 * Implementation of a Settings response from DolphinID
 */
@SuppressWarnings("unused")
public class Settings {
    /**
     * Held as a string here, while User holds mailchimpEnabled as an int.
     */
    public String mailchimpEnabled;
}
