package com.baijiahulian.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers: safe typed reads from JSON objects and arrays (the default when the key is
 * missing, null or of another type), parsing, and conversion between models and JSON text.
 */
public class JsonUtils {

    protected static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    protected JsonUtils() {
    }

    // ---- parsing ----

    /**
     * The parsed element, or JsonNull for null, empty or malformed text.
     */
    public static JsonElement parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return JsonNull.INSTANCE;
        }
        try {
            return JsonParser.parseString(json);
        } catch (JsonSyntaxException | IllegalStateException e) {
            return JsonNull.INSTANCE;
        }
    }

    public static JsonElement parseElement(String json) {
        return parse(json);
    }

    public static JsonElement parseJsonElement(String json) {
        return parse(json);
    }

    /**
     * The object, or null when the text is not a JSON object.
     */
    public static JsonObject parseJsonObject(String json) {
        JsonElement element = parse(json);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonObject parseObject(String json) {
        return parseJsonObject(json);
    }

    public static JsonElement parseJson(String json) {
        return parse(json);
    }

    /**
     * The array, or null when the text is not a JSON array.
     */
    public static JsonArray parseJsonArray(String json) {
        JsonElement element = parse(json);
        return element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static JsonArray parseArray(String json) {
        return parseJsonArray(json);
    }

    // ---- models ----

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return fromJsonElement(json, clazz);
    }

    public static <T> T fromJsonElement(JsonElement json, TypeToken<T> typeToken) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJsonElement(JsonElement json, Class<T> clazz) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    /**
     * Same as fromJson: returns null for text that is not JSON of that class.
     */
    public static <T> T parseString(String json, Class<T> clazz) {
        try {
            return fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> List<T> parseList(JsonArray array, TypeToken<List<T>> typeToken) {
        if (array == null) {
            return null;
        }
        return GSON.fromJson(array, typeToken.getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toString(Object object) {
        return toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static JsonElement toJsonElement(Object object) {
        return GSON.toJsonTree(object);
    }

    // ---- reads from objects ----

    private static JsonElement member(JsonObject object, String key) {
        if (object == null || key == null || !object.has(key)) {
            return null;
        }
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    private static JsonPrimitive primitive(JsonElement element) {
        return element != null && element.isJsonPrimitive() ? element.getAsJsonPrimitive() : null;
    }

    public static JsonElement getJsonElement(JsonObject object, String key) {
        return member(object, key);
    }

    public static JsonObject getJsonObject(JsonObject object, String key) {
        JsonElement element = member(object, key);
        if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            // an object sent as JSON text
            return parseJsonObject(element.getAsString());
        }
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObject(String json, String key) {
        return getJsonObject(parseJsonObject(json), key);
    }

    public static JsonArray getJsonArray(JsonObject object, String key) {
        JsonElement element = member(object, key);
        if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return parseJsonArray(element.getAsString());
        }
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static JsonArray getArray(JsonObject object, String key) {
        return getJsonArray(object, key);
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        JsonElement element = member(object, key);
        if (element == null) {
            return defaultValue;
        }
        JsonPrimitive p = primitive(element);
        return p != null ? p.getAsString() : element.toString();
    }

    public static String getString(String json, String key, String defaultValue) {
        return getString(parseJsonObject(json), key, defaultValue);
    }

    /**
     * The text of a primitive, or the JSON of an object or array; null for null.
     */
    public static String getString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        JsonPrimitive p = primitive(element);
        return p != null ? p.getAsString() : element.toString();
    }

    public static int getInt(JsonObject object, String key, int defaultValue) {
        return (int) toLong(primitive(member(object, key)), defaultValue);
    }

    public static long getLong(JsonObject object, String key, long defaultValue) {
        return toLong(primitive(member(object, key)), defaultValue);
    }

    public static double getDouble(JsonObject object, String key, double defaultValue) {
        return toDouble(primitive(member(object, key)), defaultValue);
    }

    public static float getFloat(JsonObject object, String key, float defaultValue) {
        return (float) toDouble(primitive(member(object, key)), defaultValue);
    }

    public static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        JsonPrimitive p = primitive(member(object, key));
        if (p == null) {
            return defaultValue;
        }
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return p.getAsDouble() != 0;
        }
        String s = p.getAsString();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return defaultValue;
    }

    public static String get(JsonObject object, String key, String defaultValue) {
        return getString(object, key, defaultValue);
    }

    public static int get(JsonObject object, String key, int defaultValue) {
        return getInt(object, key, defaultValue);
    }

    public static long get(JsonObject object, String key, long defaultValue) {
        return getLong(object, key, defaultValue);
    }

    public static String getValue(JsonObject object, String key, String defaultValue) {
        return getString(object, key, defaultValue);
    }

    public static int getValue(JsonObject object, String key, int defaultValue) {
        return getInt(object, key, defaultValue);
    }

    public static long getValue(JsonObject object, String key, long defaultValue) {
        return getLong(object, key, defaultValue);
    }

    public static double getValue(JsonObject object, String key, double defaultValue) {
        return getDouble(object, key, defaultValue);
    }

    public static boolean getValue(JsonObject object, String key, boolean defaultValue) {
        return getBoolean(object, key, defaultValue);
    }

    // ---- reads from arrays ----

    private static JsonElement at(JsonArray array, int index) {
        if (array == null || index < 0 || index >= array.size()) {
            return null;
        }
        JsonElement element = array.get(index);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static JsonElement getJsonElement(JsonArray array, int index) {
        return at(array, index);
    }

    public static JsonElement getElement(JsonArray array, int index) {
        return at(array, index);
    }

    public static JsonElement getArrayElement(JsonArray array, int index) {
        return at(array, index);
    }

    public static JsonObject getJsonObject(JsonArray array, int index) {
        JsonElement element = at(array, index);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObjectAt(JsonArray array, int index) {
        return getJsonObject(array, index);
    }

    public static JsonObject getArrayObject(JsonArray array, int index) {
        return getJsonObject(array, index);
    }

    public static String getString(JsonArray array, int index, String defaultValue) {
        JsonElement element = at(array, index);
        return element == null ? defaultValue : getString(element);
    }

    public static String getStringAt(JsonArray array, int index, String defaultValue) {
        return getString(array, index, defaultValue);
    }

    public static String getArrayString(JsonArray array, int index, String defaultValue) {
        return getString(array, index, defaultValue);
    }

    public static String getValue(JsonArray array, int index, String defaultValue) {
        return getString(array, index, defaultValue);
    }

    public static long getLong(JsonArray array, int index, long defaultValue) {
        return toLong(primitive(at(array, index)), defaultValue);
    }

    // ---- writes ----

    public static void put(JsonObject object, String key, String value) {
        if (object != null) {
            object.addProperty(key, value);
        }
    }

    public static void put(JsonObject object, String key, long value) {
        if (object != null) {
            object.addProperty(key, value);
        }
    }

    public static void put(JsonObject object, String key, int value) {
        if (object != null) {
            object.addProperty(key, value);
        }
    }

    // ---- numbers ----

    private static long toLong(JsonPrimitive p, long defaultValue) {
        if (p == null) {
            return defaultValue;
        }
        try {
            if (p.isBoolean()) {
                return p.getAsBoolean() ? 1 : 0;
            }
            if (p.isNumber()) {
                return p.getAsNumber().longValue();
            }
            String s = p.getAsString().trim();
            return s.contains(".") ? (long) Double.parseDouble(s) : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static double toDouble(JsonPrimitive p, double defaultValue) {
        if (p == null) {
            return defaultValue;
        }
        try {
            if (p.isNumber()) {
                return p.getAsDouble();
            }
            return Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return defaultValue;
        }
    }
}
