package com.dorlelio.easyreader.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.google.i18n.phonenumbers.CountryCodeToRegionCodeMap;
import com.dorlelio.easyreader.EasyReaderApp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Utils class for retrieving data from the phone.
 */
public class PhoneUtils {

    private static String TAG = PhoneUtils.class.getSimpleName();


    /**
     * Builds a map from region codes to their country calling codes, read through reflection
     * from the calling code to region codes mapping of CountryCodeToRegionCodeMap.
     *
     * @return Map with the calling code for each region code, or null if it could not be read.
     */
    private static Map<String, Integer> getCountryCodeToCallingCodeMap() {
        try {
            // The method is not public, so it is called through reflection with a null receiver.
            // Any failure, such as the method not being found, makes this return null.
            Method getAllCountryCodesForRegionMap = CountryCodeToRegionCodeMap.class.getDeclaredMethod("getCountryCodeToRegionCodeMap");
            getAllCountryCodesForRegionMap.setAccessible(true);
            Map<Integer, List<String>> map = (Map<Integer, List<String>>) getAllCountryCodesForRegionMap.invoke(null);
            Map<String, Integer> map2 = new HashMap<>();
            // Inverts calling code to regions, e.g. 1 -> [US, CA, ...] gives US -> 1 and CA -> 1.
            for (Map.Entry<Integer, List<String>> entry : map.entrySet()) {
                for (String val : entry.getValue()) {
                    map2.put(val, entry.getKey());
                }
            }
            return map2;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns a Map containing 3-letter Language codes mapped corresponding 2 letter language codes.
     *
     * @return Map containing 3-letter language codes mapped corresponding 2 letter language codes.
     */
    public static HashMap<String, String> getLanguageCode3ToLanguageCodeMap() {
        HashMap<String, String> iso3ToIso2 = new HashMap<>();
        // Many locales share a language, e.g. en_US and en_GB. Later entries rewrite "eng" -> "en"
        // with the same value.
        for(Locale locale : Locale.getAvailableLocales()) {
            try {
                // Locales without a three-letter code throw MissingResourceException and are
                // skipped.
                iso3ToIso2.put(locale.getISO3Language(), locale.getLanguage());
            } catch (MissingResourceException | Error e) {
                // Handle the unsupported Locales and prevent app crash
                Log.d(TAG, String.format("Error: %s", e.getLocalizedMessage()));
            }
        }
        return iso3ToIso2;
    }


    /**
     * Returns a Map containing 3-letter country codes mapped corresponding 2 letter country codes.
     *
     * @return Map containing 3-letter country codes mapped corresponding 2 letter country codes.
     */
    public static HashMap<String, String> getCountryCode3ToCountryCodeMap() {
        HashMap<String, String> iso3ToIso2 = new HashMap<>();
        for(Locale locale : Locale.getAvailableLocales()) {
            try {
                // Locales with no country give "" for both codes, so the map holds an "" -> ""
                // entry.
                iso3ToIso2.put(locale.getISO3Country(), locale.getCountry());
            } catch (MissingResourceException | Error e) {
                // Handle the unsupported Locales and prevent app crash
                Log.d(TAG, String.format("Error: %s", e.getLocalizedMessage()));
            }
        }
        return  iso3ToIso2;
    }

    /**
     * Returns the country code of the default locale.
     *
     * @return Country code of the default locale
     */
    private static String getLocaleCountryCode() {
        return Locale.getDefault().getCountry();
    }


    /**
     * Returns the language code of the default locale.
     *
     * @return Language code of the default locale.
     */
    public static String getLocaleLanguageCode() {
        return Locale.getDefault().getLanguage();

    }

    /**
     * Returns a country code based in a three-letter ISO 3166-1 alpha-3 country code.
     * @return Country-Code 3
     */
    private static String getLocaleCountryCode3() {
        try {
            return Locale.getDefault().getISO3Country();
        } catch (MissingResourceException e) {
            if (e.getLocalizedMessage() != null) {
                Log.w(TAG, e.getLocalizedMessage());
            } else {
                Log.w(TAG, "getLocaleCountryCode3 failed to get 3 letter country");
            }
            // An empty string means no three-letter code; getPhoneCountryCode3 tests the length
            // for that.
            return "";
        }
    }


    /**
     * Returns a three-letter ISO 639 alpha-3 code. For example, "eng" will be returned for English
     * @return Language-Code 3
     */
    public static String getLocaleLanguageCode3() {
        try {
            return Locale.getDefault().getISO3Language();
        }catch(MissingResourceException e) {
            Log.w(TAG, e.getMessage());
        }
        // Returns "" when the default locale has no three-letter language code.
        return "";
    }


    /**
     * Returns the country code of the SIM card.
     *
     * @return Sim Country Iso from the usimcard
     */
    private static String getTelephoneCountryCode() {
        TelephonyManager tm = (TelephonyManager) EasyReaderApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives "" without a SIM, which makes the callers fall back to the
        // locale. The value is uppercased, e.g. "nl" becomes "NL".
        return tm.getSimCountryIso().toUpperCase(Locale.ROOT);
    }


    private static String getInputLanguageCode() {
        InputMethodManager imm = (InputMethodManager) EasyReaderApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
        if (ims == null) {
            return "";
        }
        return ims.getLanguageTag();
    }


    /**
     * Tries to get the country code from the sim card, or from the locale if sim card is missing. Returns 2 letter country code
     */
    public static String getPhoneCountryCode() {
        String toReturn = getTelephoneCountryCode().toUpperCase();
        // An empty SIM value falls back to the locale country, which may also be "".
        if (toReturn.length() <= 0) {
            toReturn = getLocaleCountryCode();
        }
        return toReturn;
    }


    /**
     * Tries to get the country code from the sim card, or from the locale if sim card is missing.
     */
    public static String getPhoneCountryCode3() {
        //Check countrycode from TelephonyManager
        String countryCode = getTelephoneCountryCode().toUpperCase();
        // The SIM value is a two-letter code such as "NL", so it is turned into "NLD". One with no
        // three-letter code falls back to the locale.
        if (countryCode.length() > 0) {
            try {
                return new Locale("", countryCode).getISO3Country();
            } catch (MissingResourceException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        //Check 3-letter code
        countryCode = getLocaleCountryCode3();
        if (countryCode.length() > 0) {
            return countryCode;
        }
        //Check locale
        Locale locale = new Locale("", countryCode);
        try {
            return locale.getISO3Country();
        } catch (MissingResourceException e) {
            Log.e(TAG, e.getMessage());
        }
        return countryCode;
    }


    /*
    * Returns the country calling code
    */
    public static Integer getPhoneCountryCallingCode() {
        // Uses the two-letter code, which matches the region keys of the calling code map.
        return getPhoneCountryCallingCode(getPhoneCountryCode());
    }


    /**
     * Returns the country calling code for the given country, or 0 if it is not known
     */
    public static Integer getPhoneCountryCallingCode(String countryCode) {
        // The map is rebuilt through reflection on every call.
        Map<String, Integer> map = getCountryCodeToCallingCodeMap();
        if (map != null && map.containsKey(countryCode))
            return map.get(countryCode);
        // Also 0 when the map could not be read, and for an empty country code.
        return 0;
    }


    public static void logDebugData() {
        Log.d("phone-tag", "Locale Country: " + getLocaleCountryCode());
        Log.d("phone-tag", "Locale Country3: " + getLocaleCountryCode3());
        Log.d("phone-tag", "Locale Language: " + getLocaleLanguageCode());
        Log.d("phone-tag", "Locale Language3: " + getLocaleLanguageCode3());
        Log.d("phone-tag", "Sim-Country: " + getTelephoneCountryCode());
        // getInputLanguageCode is called only from here.
        Log.d("phone-tag", "Input-Language: " + getInputLanguageCode());
        Log.d("phone-tag", "Country Calling Code" + getPhoneCountryCallingCode());
        Log.d("phone-tag", "Sim-Country3: " + getPhoneCountryCode3());
    }
}
