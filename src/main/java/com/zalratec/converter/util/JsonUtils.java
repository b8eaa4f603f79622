/*
 * Serializes objects with one reused, default-configured Gson, so every caller gets the same field
 * naming and null handling.
 */
package com.zalratec.converter.util;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Gson leaves null fields out, so the text signed and the body sent from the same object match.
     */
    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }
}
