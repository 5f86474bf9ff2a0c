package com.jalbero.base.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON to object through fastjson. Null or empty text gives null.
 */
public class LYJson {

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
