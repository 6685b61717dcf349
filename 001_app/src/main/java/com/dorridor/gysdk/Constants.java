/*
 * Supplies the API base URL from a system property, with a built-in fallback.
 */
package com.dorridor.gysdk;

public class Constants {
    protected static final String BASE_URL = System.getProperty("gysdk.base_url", "https://open.api.example");
}
