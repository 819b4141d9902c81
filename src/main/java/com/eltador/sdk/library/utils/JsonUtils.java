/*
 * Static helpers that move data between JSON text, Gson tree objects and Java objects, and that
 * read JSON objects from assets or files and write strings to files. The Gson and JsonParser
 * instances are shared static fields. readJsonFromAssets, readJsonFromDataFiles and
 * readJsonFromFile all pass their reader to readJsonFromBufferReader, which joins the lines and
 * parses them with org.json. Read failures and parse failures both come back as null, and the
 * write helper reports success as a boolean.
 */
package com.eltador.sdk.library.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "JsonUtils";
    private static final Gson GSON = new Gson();
    /**
     * The pretty-printing instance backs toJsonString, encodeFormat and every decodeFormat
     * overload; pretty printing changes only the output layout, not how input is parsed.
     */
    private static final Gson GSON_FORMAT = new GsonBuilder().setPrettyPrinting().create();
    private final static JsonParser JSON_PARSER = new JsonParser();

    public static JsonObject getJsonObject(String jsonString) {
        // Unlike getJsonArray, there is no empty check here, and getAsJsonObject throws
        // IllegalStateException when the top-level value is not an object.
        return JSON_PARSER.parse(jsonString).getAsJsonObject();
    }

    public static JsonArray getJsonArray(String jsonString) {
        // A null or empty string returns null instead of reaching the parser.
        if(TextUtils.isEmpty(jsonString))
            return null;
        return JSON_PARSER.parse(jsonString).getAsJsonArray();
    }

    /*
     *get the element of the json object
     */
    public static JsonObject getJsonObject(JsonObject jsonObject, String elementName) {
        // Gson's get returns null for an absent key, so this and the typed getters below throw
        // NullPointerException rather than return a default.
        return jsonObject.get(elementName).getAsJsonObject();
    }

    public static int getIntElement(JsonObject jsonObject, String elementName) {
        return jsonObject.get(elementName).getAsInt();
    }

    public static String getStringElement(JsonObject jsonObject, String elementName) {
        return jsonObject.get(elementName).getAsString();
    }

    public static float getFloatElement(JsonObject jsonObject, String elementName) {
        return jsonObject.get(elementName).getAsFloat();
    }

    public static double getDoubleElement(JsonObject jsonObject, String elementName) {
        return jsonObject.get(elementName).getAsDouble();
    }

    public static boolean getBooleanElement(JsonObject jsonObject, String elementName) {
        return jsonObject.get(elementName).getAsBoolean();
    }

    /*
    * set the element of the json object
    */
    public static void setElementNumValue(JsonObject jsonObject, String elementName, Number value) {
        // addProperty replaces any existing member with the same name.
        jsonObject.addProperty(elementName, value);
    }

    public static void setElementStringValue(JsonObject jsonObject, String elementName, String value) {
        jsonObject.addProperty(elementName, value);
    }

    public static void setElementBooleanValue(JsonObject jsonObject, String elementName, Boolean value) {
        jsonObject.addProperty(elementName, value);
    }


    public static void setJsonObject(JsonObject jsonObject, String objectName, JsonObject object) {
        jsonObject.add(objectName, object);
    }

    public static String toJsonString(JsonObject jsonObject){
        return JsonUtils.GSON_FORMAT.toJson(jsonObject);
    }

    public static <T> T decodeFormat(String src, Class<T> classOfT) throws RuntimeException {
        return JsonUtils.GSON_FORMAT.fromJson(src, classOfT);
    }

    public static <T> T decodeFormat(String src, Type type) throws RuntimeException {
        return JsonUtils.GSON_FORMAT.fromJson(src, type);
    }

    public static <T> T decodeFormat(Object object, Type type) throws RuntimeException {
        // Round-tripping through JSON text converts one shape into another, for example a
        // generically parsed Map into a typed object, following Gson's field rules.
        String json = JsonUtils.GSON_FORMAT.toJson(object);
        return JsonUtils.GSON_FORMAT.fromJson(json, type);
    }

    public static String encodeFormat(Object value) throws RuntimeException {
        return JsonUtils.GSON_FORMAT.toJson(value);
    }

    /**
     * Produces compact output, unlike encodeFormat.
     */
    public static String encode(Object value) throws RuntimeException {
        return JsonUtils.GSON.toJson(value);
    }

    public static JSONObject readJsonFromAssets(@NonNull Context context, @NonNull String fileName) {
        InputStream is = null;
        BufferedReader bufR = null;
        try {
            is = context.getAssets().open(fileName);
            // Asset bytes are decoded explicitly as UTF-8, whereas readJsonFromFile's FileReader
            // uses the platform default charset.
            bufR = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            return readJsonFromBufferReader(bufR);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        } finally {
            try {
                if (is != null) {
                    // Both handles are closed in finally whether parsing succeeded, failed or
                    // threw.
                    is.close();
                }
                if (bufR != null) {
                    bufR.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static JSONObject readJsonFromDataFiles(@NonNull Context context, @NonNull String name) {
        // Builds an absolute path under the app's internal files directory; readJsonFromFile does
        // not use the context.
        String fileName = context.getFilesDir() + "/" + name;
        return readJsonFromFile(context, fileName);
    }

    public static JSONObject readJsonFromFile(@NonNull Context context, @NonNull String fileName) {
        BufferedReader bufR = null;
        try {
            File file = new File(fileName);
            bufR = new BufferedReader(new FileReader(file));
            return readJsonFromBufferReader(bufR);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;

        } finally {
            try {
                if (bufR != null) {
                    bufR.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static JSONObject readJsonFromBufferReader(@NonNull BufferedReader bufR) throws IOException {
        StringBuilder strBuilder = new StringBuilder();
        String l;
        // readLine strips line terminators, so lines are joined with no separator; "{\n\"a\":1\n}"
        // becomes "{\"a\":1}", which is fine because newlines in JSON are only whitespace.
        while ((l = bufR.readLine()) != null) {
            strBuilder.append(l);
        }

        try {
            return new JSONObject(strBuilder.toString());
        } catch (JSONException ex) {
            Log.e(TAG, "readJsonFromBufferReader : " + ex.toString());
            // Returning null here means callers cannot tell a missing file from malformed JSON.
            return null;
        }
    }

    public static boolean writeJsonToFile(@NonNull String fileName, String JsonStr, boolean append) {

        FileOutputStream fos = null;
        OutputStreamWriter osw = null;

        try {
            // With append true, new text goes after the existing content; with false, the file is
            // truncated first.
            fos = new FileOutputStream(fileName, append);
            // The writer encodes with the platform default charset.
            osw = new OutputStreamWriter(fos);
            osw.write(JsonStr);
            osw.flush();

            // flush must come first so the writer's buffered characters reach the stream; sync
            // then forces them to storage before true is returned.
            fos.getFD().sync();

            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;

        } finally {
            // The writer was already flushed on the success path, and any failure while closing is
            // only printed and does not change the returned value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
