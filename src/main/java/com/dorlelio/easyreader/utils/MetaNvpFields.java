package com.dorlelio.easyreader.utils;

/**
 * Metadata names. The string values, not the constant names, are the keys: IMPORT_SHA256 holds
 * "import_md5".
 */
public class MetaNvpFields {
    // Book metadata fields

    public static final String DC_FORMAT     = "dc:format";

    /**
     * dc:format is the Dublin Core name; ncc:format is the name used in DAISY 2.02 NCC files.
     */
    public static final String NCC_FORMAT    = "ncc:format";

    /**
     * Matched as written, including the space and capitals.
     */
    public static final String DOLPHIN_DRM   = "X-Dolphin DRM";

    public static final String UNDER_PRODUCTION   = "underProductionTxt";

    /**
     * The leading underscore matches the app's own progress fields below.
     */
    public static final String ALTERNATIVE_URL    = "_AltURL";

    /*
    * <meta name="X-sourceedition" content="" />
    * */
    public static final String SOURCE_EDITION     = "X-sourceedition";

    /*
    * <meta name="X-ISBN" content="" />
    * */
    public static final String ISBN     = "X-ISBN";

    /*
    * <meta name="X-TotalTime" content="" />
    * Total duration for audio
    * */
    public static final String TOTAL_TIME     = "X-TotalTime";


    /*
    * <meta name="X-Date" content="" />
    * */
    public static final String DATE     = "X-Date";

    /*
    * <meta name="DateDownloadZH" content="" />
    * */
    public static final String DATE_DOWNLOAD_ZH     = "DateDownloadZH";

    /*
    * <meta name="X-publishedYear" content="" />
    * */
    public static final String PUBLISHED_YEAR     = "X-publishedYear";

    /*
    * <meta name="X-Producer" content="" />
    * */
    public static final String PRODUCER     = "X-Producer";

    /*
    * <meta name="X-Publisher" content="" />
    * */
    public static final String PUBLISHER     = "X-Publisher";

    /*
    * <meta name="import_md5" content="" />
    * */
    public static final String IMPORT_SHA256     = "import_md5";

    /*
    * <meta name="added_to_db" content="" />
    * */
    public static final String ADDED_TO_DB     = "added_to_db";

    /*
    * <meta name="added_to_db_seconds" content="" />
    * */
    public static final String ADDED_TO_DB_SECONDS     = "added_to_db_seconds";

    /*
    * <meta name="last_read" content="" />
    * */
    public static final String LAST_READ     = "last_read";

    /*
    *  <meta name="last_read_seconds" content="" />
    * */
    public static final String LAST_READ_SECONDS     = "last_read_seconds";

    // Easyreader Metadata fields
    public static final String READING_PROGRESS    = "_ReadingProgress";
    /**
     * The underscore prefix keeps these app-written names apart from the X- and dc: names above.
     */
    public static final String AUDIO_PROGRESS      = "_AudioProgress";
}
