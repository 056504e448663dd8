/*
 * Holds the single base URL constant for the course server.
 */
package com.priritro.config.api;

public class ApiConfig {
    public static final String BASE_URL = "http://course-server.example/ott";
}
