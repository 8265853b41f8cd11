/*
 * Supplies one fixed base address through a read-only static getter.
 */
package com.brarolia.library.http.config;

public class ApiConfig {

    private static final String BASE_URL = "https://api.smartlock.example/";

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
