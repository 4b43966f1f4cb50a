/*
 * Holds the string keys used to look up render-info values. Each constant's value is the key text
 * itself, and the class carries no logic or state.
 */
package com.dorlelio.easyreader.utils;

public class RenderInfoUtils {
    /*
     * -- render info keys --
     */
    public static final String URL_NOLOGIN = "url_nologin";
    public static final String URL_GUIDE_BANNER_IMAGE = "guide_banner_image";
    public static final String URL_CATEGORY_BANNER_IMAGE = "category_banner_image";
    public static final String URL_TEXTONLY = "url_textonly";
    public static final String LOGIN_CACHED = "logincached";
    public static final String SEARCH_RESULT_TYPE = "search_result_type";
    public static final String DEFAULT_SEARCH = "default_search";
    public static final String WEBSITE = "website";
    public static final String SLA = "sla";
    public static final String SLA_NO_LIMIT_OPTION_1 = "sla_no_limit_option_1";

}
