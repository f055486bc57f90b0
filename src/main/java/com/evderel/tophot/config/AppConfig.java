/*
 * Holds process-wide settings as static fields. The mutable strings and the header map are null
 * until something assigns them at run time. The final fields are fixed string keys and a page
 * size. Every reader sees whatever value was written last.
 */
package com.evderel.tophot.config;

import java.util.Map;

/**
 * Server addresses and request constants. The URLs, the key and the headers are filled in by
 * MyApplication at start; the comment URL by the config answer; the search fields and the
 * default thumb by the home answer.
 */
public class AppConfig {
    public static String secretKey;
    public static String baseUrl;
    public static String contentUrl;
    public static String chartUrl;
    public static String playlistUrl;
    public static String collectionUrl;
    public static String topMonthUrl;
    public static String feedbackUrl;
    public static String trackUrl;
    /**
     * A single shared map reference, so changes made through any reader are visible to all of
     * them.
     */
    public static Map<String, String> requestHeaders;
    public static String commentBaseUrl;
    public static String searchUrl;
    public static String nextHrefSuffix;
    public static String trackUrlTemplate;
    public static String defaultThumb;

    public static final String dataSource = "api";
    public static final String dataKey = "token";
    public static final String dataVersion = "config";
    public static final String apiUrl = "api";
    public static final String apiKey = "api";
    public static final String apiToken = "token";
    public static final String homeAction = "home";
    public static final String songsAction = "songs";
    /**
     * A compile-time constant, inlined into every class that uses it.
     */
    public static final int pageSize = 20;
    /** Appended to Environment.DIRECTORY_MUSIC as is. */
    public static final String downloadFolder = "/MusicPlayer";
}
