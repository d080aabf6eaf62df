package com.cloud.constellation.business.knowledge;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Subclassed so the Map<String, Object> type argument survives erasure; it is equal to
 * ObjectMapTypeToken's type.
 */
final class StringObjectMapTypeToken extends TypeToken<Map<String, Object>> {
}
