/*
 * Verifies a DolphinID JWT offline against an RSA public key and reports the outcome as an int
 * status code. verifySignature turns the PEM text into an RSAPublicKey and lets jjwt check the
 * signature and parse the body. It then copies the claims into the caller's Claims and applies
 * expiry, issuer and optional service checks in that order. Parser exceptions are mapped to status
 * codes instead of being thrown. getStringFromRawResource loads the PEM text from an app resource.
 */
package com.dorlelio.dolphinidlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import com.dorlelio.dolphinidlib.data.Claims;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.UnsupportedJwtException;
import io.jsonwebtoken.security.SignatureException;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

public class TokenUtils {
    /**
     * Only 0 means success; DolphinIdApi.isLoggedIn also returns STATUS_TOKEN_EMPTYORFAULTY itself
     * when no token is stored.
     */
    public static final int STATUS_TOKEN_VERIFIED = 0;
    public static final int STATUS_PUB_LOADINGFAILED = 1;
    public static final int STATUS_PUB_PARSINGFAILED = 2;
    public static final int STATUS_TOKEN_EXPIRED = 3;
    public static final int STATUS_TOKEN_WRONGSERVICE = 4;
    public static final int STATUS_TOKEN_HEADERINVALID = 5;
    public static final int STATUS_TOKEN_PUBINVALID = 6;
    public static final int STATUS_TOKEN_IOERROR = 7;
    public static final int STATUS_TOKEN_SIGNATUREINCORRECT = 8;
    public static final int STATUS_TOKEN_VERIFICATIONFAILED = 9;
    public static final int STATUS_TOKEN_EMPTYORFAULTY = 10;

    private static final String TAG = "TokenUtils";

    /**
     * Skips the service check by passing a null serviceId.
     */
    public static int verifySignature(String publicKey, String authToken, Claims claims) {
        return verifySignature(publicKey, authToken, null, claims);
    }

    public static int verifySignature(String publicKey, String authToken, String serviceId, Claims claims) {
        RSAPublicKey pubKey;

        try {
            pubKey = getPublicKeyObject(publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a null key string, bad base64 and key bytes that are not a valid RSA X.509
            // key.
            return STATUS_PUB_LOADINGFAILED;
        }

        if (pubKey != null) {
            try {
                // Throws if the signature does not match pubKey or the token is not a signed JWS;
                // the catches below turn each case into a status.
                Jws<io.jsonwebtoken.Claims> jws = Jwts.parser().setSigningKey(pubKey).build().parseClaimsJws(authToken);
                Map<String, Object> rawClaims = (Map<String, Object>) jws.getBody();

                // Claims are filled before the checks below, so the caller sees them even when a
                // non-zero status is returned.
                claims.update(rawClaims);

                // Checked in order, so an expired token reports EXPIRED even if its issuer or
                // service is also wrong; iss and serviceId are never null after update, so equals
                // cannot throw.
                if (claims.getLifeLeft() <= 0) return STATUS_TOKEN_EXPIRED;
                else if (!claims.iss.equals("id.service.example")) return STATUS_TOKEN_VERIFICATIONFAILED;
                else if (serviceId != null && !claims.serviceId.equals(serviceId)) return STATUS_TOKEN_WRONGSERVICE;
                else return STATUS_TOKEN_VERIFIED;
            } catch (UnsupportedJwtException e) {
                e.printStackTrace();
                return STATUS_TOKEN_VERIFICATIONFAILED;
            } catch (MalformedJwtException e) {
                e.printStackTrace();
                return STATUS_TOKEN_EMPTYORFAULTY;
            } catch (SignatureException e) {
                e.printStackTrace();
                return STATUS_TOKEN_VERIFICATIONFAILED;
            } catch (ExpiredJwtException e) {
                e.printStackTrace();
                return STATUS_TOKEN_EXPIRED;
            } catch (IllegalArgumentException e) {
                // jjwt raises this for a null or empty token string.
                e.printStackTrace();
                return STATUS_TOKEN_EMPTYORFAULTY;
            }
        } else {
            return STATUS_PUB_PARSINGFAILED;
        }
    }

    private static RSAPublicKey getPublicKeyObject(String pubKey) throws Exception {
        // Supports only RSA keys
        String publicKeyPEM = pubKey.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");
        // Removing the markers leaves the base64 body, which decodes to the DER bytes
        // X509EncodedKeySpec expects.
        byte[] encoded = Base64.decode(publicKeyPEM, Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
        KeyFactory kf = KeyFactory.getInstance("RSA");

        return (RSAPublicKey) kf.generatePublic(keySpec);
    }

    public static String getStringFromRawResource(Context context, int resourceId) {
        try {
            Resources resources = context.getResources();
            try (InputStream inRes = resources.openRawResource(resourceId)) {
                // The buffer is sized by available() and filled by one read, and the bytes are
                // decoded with the platform default charset.
                byte[] buffer = new byte[inRes.available()];
                //noinspection ResultOfMethodCallIgnored
                inRes.read(buffer);
                return new String(buffer);
            }
        } catch (Exception e) {
            // Any failure yields null, which verifySignature then reports as
            // STATUS_PUB_LOADINGFAILED.
            return null;
        }
    }
}
