/*
 * Holds the claims of a verified DolphinID token as typed public fields.
 * TokenUtils.verifySignature passes the parsed claim map to update, which copies each known key
 * through getClaimString or getClaimInt. Absent or wrongly typed strings become an empty string
 * and ints become 0. getLifeLeft and shouldRefresh then compare exp and serviceRefresh with the
 * current time in seconds.
 */
package com.dorlelio.dolphinidlib.data;

import java.util.Map;

@SuppressWarnings("unused")
public class Claims {
    private final static String KEY_ISSUER = "iss";
    private final static String KEY_SUBJECT = "sub";
    private final static String KEY_AUDIENCE = "aud";
    private final static String KEY_EXPIRATIONTIME = "exp";
    private final static String KEY_NOTBEFORE = "nbf";
    private final static String KEY_ISSUEDAT = "iat";
    private final static String KEY_JWTID = "jti";
    private final static String KEY_SERVICEID = "serviceId";
    private final static String KEY_SERVICEROLE = "serviceRole";
    private final static String KEY_SERVICEREFRESH = "serviceRefresh";
    private final static String KEY_USERID = "userId";

    public String iss;
    public String sub;
    public String aud;
    /**
     * exp, nbf and iat hold seconds since the epoch as ints.
     */
    public int exp;
    public int nbf;
    public int iat;
    public String jti;
    public String serviceId;
    public int serviceRole;
    public int serviceRefresh;
    public String userId;

    /**
     * Fields stay null or 0 until update runs; verifySignature uses such an instance as an output
     * parameter.
     */
    public Claims() {}

    public Claims(Map<String, Object> claims) {
        update(claims);
    }

    /**
     * Overwrites every field, so a key missing from the new map resets its field to empty or 0
     * rather than keeping the old value.
     */
    public void update(Map<String, Object> claims) {
        iss = getClaimString(claims, KEY_ISSUER);
        sub = getClaimString(claims, KEY_SUBJECT);
        aud = getClaimString(claims, KEY_AUDIENCE);
        exp = getClaimInt(claims, KEY_EXPIRATIONTIME);
        nbf = getClaimInt(claims, KEY_NOTBEFORE);
        iat = getClaimInt(claims, KEY_ISSUEDAT);
        jti = getClaimString(claims, KEY_JWTID);
        serviceId = getClaimString(claims, KEY_SERVICEID);
        serviceRole = getClaimInt(claims, KEY_SERVICEROLE);
        serviceRefresh = getClaimInt(claims, KEY_SERVICEREFRESH);
        userId = getClaimString(claims, KEY_USERID);
    }

    private int getClaimInt(Map<String, Object> claims, String key) {
        if (!claims.containsKey(key)) return 0;
        Object rawData = claims.get(key);

        // Only Integer and numeric String values are read: 42 or "42" give 42, while "abc", a Long
        // or a Double give 0.
        if (rawData instanceof Integer) {
            return ((Integer)rawData).intValue();
        } else if (rawData instanceof String) {
            try {
                return Integer.parseInt((String)rawData);
            } catch (Exception e) {
                // A parse failure is logged and falls through to 0.
                e.printStackTrace();
            }
        }

        return 0;
    }

    private String getClaimString(Map<String, Object> claims, String key) {
        // Non-string values such as numbers also yield an empty string, so string fields are never
        // null after update.
        if (!claims.containsKey(key)) return "";
        Object rawData = claims.get(key);

        if (rawData instanceof String) {
            return (String)rawData;
        }

        return "";
    }

    public int getLifeLeft() {
        Long now = System.currentTimeMillis() / 1000;

        // The long difference is narrowed to int: exp 1000 at now 400 gives 600 seconds, and zero
        // or less means expired.
        return (Long.valueOf(exp - now)).intValue();
    }

    public boolean shouldRefresh() {
        Long now = System.currentTimeMillis() / 1000;

        // True once the serviceRefresh instant has passed; a missing claim leaves it at 0, so the
        // result is then always true.
        return serviceRefresh - now < 0;
    }
}
