package com.cloud.constellation.business.knowledge;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Subclassed so the Map<String, Object> type argument survives erasure; its type is the
 * registration key for JsonObjectDeserializer and the type fromJsonMap parses to.
 */
final class ObjectMapTypeToken extends TypeToken<Map<String, Object>> {
}
