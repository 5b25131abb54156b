/*
 * Converts JSON text into plain Java collections by walking the parsed JSONObject recursively:
 * parse builds the object, and toMap copies each key through toValue, which recurses into nested
 * objects and arrays.
 */
package app.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON object into a Map; nested objects become Maps, arrays Lists and JSON null null.
 */
public final class JsonDeserializer {
    public Map<String, Object> parse(String json) throws JSONException {
        // Malformed text, or a top-level value that is not an object, makes the JSONObject
        // constructor throw JSONException.
        return toMap(new JSONObject(json));
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // A HashMap keeps no key order, so the order of keys in the source text is lost.
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toValue(array.get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
