package com.cloud.constellation.business.knowledge;

import common.base.log.LogUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps one shared Gson; every method returns null instead of throwing on failure.
 */
public class GsonUtils {
    /**
     * Built once when the class loads, with the Map deserializer registered.
     */
    static Gson gson = createGson();

    /**
     * Converts the given object to a JSON string.
     *
     * @param o Object to convert to JSON.
     * @return JSON string representation of the given object.
     */
    public static String toJson(Object o) {
        // Failures are passed to LogUtil.logException with their message, and then null is returned.
        try {
            return gson.toJson(o);
        } catch (Exception e) {
            LogUtil.logException(e, e.getMessage());
            return null;
        }
    }

    /**
     * Parse the given json string to {@link Map}.
     *
     * @param json to parse.
     * @return the corresponding returned type.
     */
    public static Map fromJsonMap(String json) {
        try {
            // This type matches the registered adapter, so numbers come back as Integer, Long or
            // Double rather than Gson's default all-Double.
            Type objectHashMap = new ObjectMapTypeToken().getType();
            return gson.fromJson(json, objectHashMap);
        } catch (Exception e) {
            LogUtil.logException(e, e.getMessage());
            return null;
        }
    }

    /**
     * Parse the given json string to an instance of the given class
     *
     * @param json to parse.
     * @return the corresponding returned type.
     */
    public static <T> T fromJsonToClass(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.logException(e, e.getMessage());
            return null;
        }
    }

    /**
     * Parse the given json string to an object of the given type
     *
     * @param json to parse.
     * @return the corresponding returned type.
     */
    public static <T> T fromJsonToType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.logException(e, e.getMessage());
            return null;
        }
    }

    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only the exact Map<String, Object> type uses this adapter; other types keep Gson's
        // defaults.
        gsonBuilder.registerTypeAdapter(new ObjectMapTypeToken().getType(), new JsonObjectDeserializer());
        return gsonBuilder.create();
    }

    public static class JsonObjectDeserializer implements JsonDeserializer<Object> {

        /**
         * Recursively turns JSON into ArrayList, LinkedTreeMap (keeping key order), Boolean,
         * String or a number.
         */
        public Object toPlainObject(JsonElement jsonElement) {
            if (jsonElement.isJsonArray()) {
                List list = new ArrayList();
                for (JsonElement element : jsonElement.getAsJsonArray()) {
                    list.add(toPlainObject(element));
                }
                return list;
            } else if (jsonElement.isJsonObject()) {
                Map map = new LinkedTreeMap();
                for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                    map.put(entry.getKey(), toPlainObject(entry.getValue()));
                }
                return map;
            } else if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isBoolean()) {
                    return jsonPrimitive.getAsBoolean();
                } else if (jsonPrimitive.isString()) {
                    return jsonPrimitive.getAsString();
                } else if (jsonPrimitive.isNumber()) {
                    // "3.0" becomes Integer 3, 3000000000 becomes Long, and 2.5 stays Double.
                    Number num = jsonPrimitive.getAsNumber();
                    // whole numbers become Integer or Long, everything else stays Double
                    if (num.doubleValue() == num.intValue())
                        return num.intValue();
                    else if (num.doubleValue() == num.longValue())
                        return num.longValue();
                    else return num.doubleValue();
                }
            }
            // JSON null and any unmatched element end here as null.
            return null;
        }

        @Override
        public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // The requested type is ignored; the result's shape follows the JSON alone.
            return toPlainObject(jsonElement);
        }
    }
}
