package com.cloud.constellation.business.knowledge;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Its type is the registration key for JsonObjectDeserializer, so an equal type from
 * StringObjectMapTypeToken reaches the same adapter.
 */
final class ObjectMapTypeToken extends TypeToken<Map<String, Object>> {
}
