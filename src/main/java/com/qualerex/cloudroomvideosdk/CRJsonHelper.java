/*
 * Package-private, stateless static converters. Each builds a fresh org.json object, fills it and
 * returns its compact string.
 */
package com.qualerex.cloudroomvideosdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the attribute maps and lists into the JSON strings that the native methods take. A null
 * map or list gives an empty object or array.
 */
final class CRJsonHelper {

    private CRJsonHelper() {
    }

    static String stringMapToJsonStr(HashMap<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                // A failed put ends the loop, so the result holds the entries added before the
                // failure rather than nothing.
                CRLog.w("stringMapToJsonStr ex:" + e.getMessage());
            }
        }
        return json.toString();
    }

    static String objectMapToJsonStr(HashMap<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // JSONObject.wrap turns nested maps, collections and arrays into JSONObject or
                    // JSONArray, so they are written as JSON.
                    json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            } catch (Exception e) {
                CRLog.w("objectMapToJsonStr ex:" + e.getMessage());
            }
        }
        return json.toString();
    }

    static String stringListToJsonStr(List<String> list) {
        JSONArray json = new JSONArray();
        if (list != null) {
            for (String item : list) {
                // JSONArray.put(Object) declares no checked exception, so no catch is needed here;
                // list order is kept.
                json.put(item);
            }
        }
        return json.toString();
    }
}
