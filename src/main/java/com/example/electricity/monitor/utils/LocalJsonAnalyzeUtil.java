/*
 * Reads JSON text from the app's assets and maps it onto a Java class with Gson. getJson decodes
 * the file as UTF-8 and joins its lines without separators. On a read error, including a missing
 * file, it logs the error and returns what was read so far, possibly an empty string. The
 * three-argument JsonToObject feeds getJson's result into the same Gson conversion as the
 * two-argument one.
 */
package com.example.electricity.monitor.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocalJsonAnalyzeUtil {
    public static String getJson(Context context, String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"))) {
            String line;
            // readLine strips line breaks; JSON needs none, since whitespace between tokens is
            // optional and string values cannot contain raw newlines.
            while ((line = reader.readLine()) != null){
                stringBuilder.append(line);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static <T> T JsonToObject(String jsonString, Class<T> cls)
    {

        // Gson returns null for empty input, so a missing or unreadable asset ends up as a null
        // object rather than an exception.
        T t = new Gson().fromJson(jsonString, cls);
        return t;
    }
    public static <T> T JsonToObject(Context context, String fileName, Class<T> cls)
    {
        //获取assets资源，用于将数据转成对象
        String result = LocalJsonAnalyzeUtil.getJson(context, fileName);
        T t = new Gson().fromJson(result, cls);
        return t;
    }
}
