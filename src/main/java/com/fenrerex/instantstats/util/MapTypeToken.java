/*
 * Captures the raw Map type for Gson, so toJsonList can parse event JSON into a Map.
 */
package com.fenrerex.instantstats.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class MapTypeToken extends TypeToken<Map> {
}
