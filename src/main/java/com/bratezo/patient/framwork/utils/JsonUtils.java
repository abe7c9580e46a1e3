package com.bratezo.patient.framwork.utils;

import com.bratezo.patient.framwork.bean.JsonCommenBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers over Gson and org.json.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Serialises any object; a null object gives the text "null".
     */
    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Splits a reply into state, message and the raw data text. A reply that is not a JSON object
     * gives a failed envelope with the message 数据解析失败, never null.
     */
    public static JsonCommenBean parseCommenResult(String json) {
        JsonCommenBean bean = new JsonCommenBean();
        try {
            JSONObject object = new JSONObject(json);
            bean.setState(object.optInt("state", -1));
            bean.setMessage(object.isNull("message") ? null : object.optString("message"));
            bean.setData(object.isNull("data") ? null : object.get("data").toString());
        } catch (Exception e) {
            bean.setState(-1);
            bean.setMessage("数据解析失败");
        }
        return bean;
    }

    /**
     * Parses the whole text as one object; null when the text is empty or does not fit.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (StringUtils.isNull(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the value under key of a JSON object, as text for String and through Gson otherwise.
     */
    public static <T> T parseObject(String json, String key, Class<T> clazz) throws JSONException {
        JSONObject object = new JSONObject(json);
        if (object.isNull(key)) {
            return null;
        }
        Object value = object.get(key);
        if (clazz == String.class) {
            return clazz.cast(value.toString());
        }
        try {
            return GSON.fromJson(value.toString(), clazz);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Reads the array under key of a JSON object; a missing or null array gives an empty list.
     */
    public static <T> List<T> parseArray(String json, String key, Class<T> clazz) throws JSONException {
        List<T> list = new ArrayList<T>();
        JSONObject object = new JSONObject(json);
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            return list;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(GSON.fromJson(array.get(i).toString(), clazz));
            }
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        }
        return list;
    }
}
