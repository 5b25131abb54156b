package app.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parsed JSON object whose getValue/get give a key's value, or null when it is absent or JSON null.
 */
public final class JsonParser extends JSONObject {
    public JsonParser(String json) throws JSONException {
        super(json);
    }

    public static JsonParser parseObject(String json) throws JSONException {
        return new JsonParser(json);
    }

    public Object getValue(String key) {
        Object value = opt(key);
        // opt gives null for an absent key and NULL for JSON null. Both come back as null.
        return value == NULL ? null : value;
    }

    @Override
    public Object get(String key) {
        return getValue(key);
    }
}
