/*
 * Reads a named file from the app's assets and returns its text as one trimmed string, or an empty
 * string when opening or reading fails.
 */
package com.app.utils.resource;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 目录下的 json 文件
 */
public class JsonFileParser {
    
    public static String getJson(Context context, String fileName){
        StringBuilder result=new StringBuilder();
        AssetManager manager = context.getAssets();
        try {
            BufferedReader bf=new BufferedReader(new InputStreamReader(manager.open(fileName)));
            String line=null;
            while ((line=bf.readLine())!=null) {
                // readLine drops line terminators, so the lines are joined with no separator
                // between them.
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            /*出现异常后 清空*/
            result.delete(0, result.length());
        }
        return  result.toString().trim();
    }
    
}
