package com.dorlelio.dolphinidlib.data;

/**
 * The DolphinID token object, used by the own API
 */
@SuppressWarnings("unused")
public class Token {
    public String serviceName;
    public String serviceId;
    /**
     * Raw token string. serviceId names the service it was issued for.
     */
    public String token;
}
