package com.mob.tools.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for MobTools' JSON helper (com.mob.tools, not served by a registry): a JSON object's
 * top-level members as a map of strings; text that is no JSON object gives null.
 */
public class Hashon {

    public HashMap<String, String> fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Nested objects and arrays stay JSON text here; Hashon makes them maps and lists.
                map.put(key, object.isNull(key) ? null : String.valueOf(object.get(key)));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
