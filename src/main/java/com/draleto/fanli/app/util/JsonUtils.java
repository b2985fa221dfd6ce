/*
 * Parses JSON text into the type held by a TypeReference with fastjson, and returns null on any
 * failure. fromJson uses plain JSON.parseObject unless enclosingInstance finds a collection of
 * non-static inner-class elements. In that case it builds a DefaultJSONParser, sets a new
 * outer-class instance as the parse context, parses the value and resolves its references. parse
 * is the same call as fromJson.
 */
package com.draleto.fanli.app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * fastjson parsing; null when the text is not JSON of the given type.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, TypeReference<T> typeReference) {
        try {
            Type type = typeReference.getType();
            // Exceptions from creating the outer instance, such as a missing no-argument
            // constructor, fall to the catch and give null.
            Object enclosing = enclosingInstance(type);
            if (enclosing == null) {
                return JSON.parseObject(json, type);
            }
            // A bare array of a bean's non-static DataBean: fastjson builds each element with the
            // enclosing instance it finds in the parse context.
            DefaultJSONParser parser = new DefaultJSONParser(json, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE);
            parser.setContext(enclosing, null);
            T value = parser.parseObject(type, null);
            // Resolves pending $ref references before the value is returned.
            parser.handleResovleTask(value);
            parser.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parse(String json, TypeReference<T> typeReference) {
        return fromJson(json, typeReference);
    }

    // For a collection of non-static inner class elements, a new instance of their outer class.
    private static Object enclosingInstance(Type type) throws Exception {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) type;
        Type raw = parameterized.getRawType();
        // Only the first type argument is checked, so List<Outer.Inner> gives Outer.Inner; a Map
        // is not a Collection and returns null below.
        Type element = parameterized.getActualTypeArguments()[0];
        if (!(raw instanceof Class) || !Collection.class.isAssignableFrom((Class<?>) raw) || !(element instanceof Class)) {
            return null;
        }
        Class<?> elementClass = (Class<?>) element;
        // A top-level or static nested element needs no outer instance, so the plain parse is
        // used.
        if (elementClass.getEnclosingClass() == null || Modifier.isStatic(elementClass.getModifiers())) {
            return null;
        }
        // newInstance needs an accessible no-argument constructor on the outer class.
        return elementClass.getEnclosingClass().newInstance();
    }
}
