/*
 * Maps a status-code response header to a string resource describing the error. It falls back to a
 * caller-supplied resource when the header is absent, unparsable or not listed.
 * getErrorMessageString builds on getErrorMessageResourceId: it resolves the chosen resource
 * through a Context and appends the numeric code, so the user sees both. Each method reads the
 * header on its own, so either one handles a null response.
 */
package com.dorlelio.easyreader.utils;

import android.content.Context;

import com.dorlelio.easyreader.R;

import java.util.Locale;

import retrofit2.Response;

public class DolphinIDUtils {

    public final static String TAG = "DolphinIDUtils";

    /**
     * errorMsgVariable is the fallback resource ID, returned whenever no specific message applies.
     */
    public static int getErrorMessageResourceId(int errorMsgVariable, Response<?> response) {
        int errorMessage = 0;
        int errorCode = 0;

        try {
            // "0" is kept when there is no response or no header set; it parses to 0, matches no
            // case and so ends in the fallback.
            String errorCodeString = "0";
            if (response != null && response.headers() != null) {
                errorCodeString = response.headers().get("DolphinID-Status-Code");
            }

            // A missing header makes get return null, parseInt then throws, and the catch returns
            // the fallback.
            errorCode = Integer.parseInt(errorCodeString);
        } catch (Exception e) {
            e.printStackTrace();
            return errorMsgVariable;
        }

        switch (errorCode) {
            case 30030008:
                errorMessage = R.string.forgot_dolphinIdError_30030008;
                break;
            case 30030009:
                errorMessage = R.string.signin_dolphinIdError_30030009;
                break;
            case 30030001:
                errorMessage = R.string.signUp_dolphinIdError_30030001;
                break;
            // Several codes share one message; for example, 40040013 yields the same resource as
            // 30030003.
            case 30030003:
            case 40040013:
                errorMessage = R.string.signUp_dolphinIdError_30030003;
                break;
            case 40040003:
                errorMessage = R.string.signin_dolphinIdError_40040003;
                break;
            case 40040004:
                errorMessage = R.string.signin_dolphinIdError_40040004;
                break;
            case 40040001:
                errorMessage = R.string.signin_dolphinIdError_40040001;
                break;
            case 40040007:
            case 40040011:
                errorMessage = R.string.signin_dolphinIdError_40040007;
                break;
            case 40040002:
            case 40040008:
                errorMessage = R.string.forgot_dolphinIdError_40040002;
                break;
            case 40010008:
                errorMessage = R.string.signUp_dolphinIdError_40010008;
                break;
        }

        /*
        * check if errorMessage is initialized otherwise use default.
        * */
        if (errorMessage == 0) {
            // Zero can mean "no match" because generated resource IDs are never 0.
            return errorMsgVariable;
        }

        return errorMessage;
    }

    public static String getErrorMessageString(int errorMsg, Response<?> response, Context context) {
        String errorCodeString = "0";
        if (response != null && response.headers() != null) {
            errorCodeString = response.headers().get("DolphinID-Status-Code");
        }

        int errorCode = 0;
        try {
            // If the header is missing or not a number, errorCode stays 0 and the text ends in 0.
            errorCode = Integer.parseInt(errorCodeString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //Get new errormessage
        int errorMessageResourceId = getErrorMessageResourceId(errorMsg, response);

        // For example, header "40040011" gives the text of the 40040007 resource, a blank line,
        // and then "40040011".
        return String.format(Locale.getDefault(), "%s\n\n%d", context.getString(errorMessageResourceId), errorCode);
    }
}
