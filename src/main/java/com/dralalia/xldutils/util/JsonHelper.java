/*
 * Every typed getter goes through the private get, so the missing-object, missing-key and
 * JSON-null cases are handled once and each getter only picks its fall-back value.
 */
package com.dralalia.xldutils.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 读取JsonObject的字段；对象为null、没有该字段或字段为JSON null时返回默认值
 */
public class JsonHelper {
    private final JsonObject object;

    public JsonHelper(JsonObject object) {
        this.object = object;
    }

    private JsonElement get(String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public String getString(String key) {
        JsonElement element = get(key);
        // The fall-back is an empty string, never null; a number comes back as its text, so 12
        // gives "12".
        return element == null ? "" : element.getAsString();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        JsonElement element = get(key);
        // A value that is present but not numeric, such as "abc", makes getAsInt throw instead of
        // returning defaultValue.
        return element == null ? defaultValue : element.getAsInt();
    }

    public long getLong(String key, long defaultValue) {
        JsonElement element = get(key);
        return element == null ? defaultValue : element.getAsLong();
    }

    public double getDouble(String key, double defaultValue) {
        JsonElement element = get(key);
        return element == null ? defaultValue : element.getAsDouble();
    }

    public JsonObject getJsonObject(String key) {
        JsonElement element = get(key);
        // Returns null rather than an empty object when the field is absent. A present value that
        // is not an object makes getAsJsonObject throw.
        return element == null ? null : element.getAsJsonObject();
    }
}
