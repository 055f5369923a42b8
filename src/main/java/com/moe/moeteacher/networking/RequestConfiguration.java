/*
 * Shared request constants: a header map that asks for JSON responses.
 */
package com.moe.moeteacher.networking;

import java.util.HashMap;

public class RequestConfiguration {
    public static final String APPLICATION_JSON = "application/json";
    /**
     * One mutable static map, so a put by any caller changes the headers for every later user.
     */
    public static final HashMap<String, String> REQUEST_HEADERS = new HashMap<String, String>() {{
        put("Accept", APPLICATION_JSON);
    }};

    private RequestConfiguration() {
    }
}
