package com.dorlelio.dolphinidlib.responses;

import com.dorlelio.dolphinidlib.data.Auth;
import com.dorlelio.dolphinidlib.data.Token;
import com.dorlelio.dolphinidlib.data.User;

/**
 * Implementation of the register response from DolphinID
 */
@SuppressWarnings("unused")
public class RegisterResponse {
    /**
     * All three parts come from one register call. Any part the body lacks stays null.
     */
    public User user;
    public Auth auth;
    public Token[] tokens;
}
