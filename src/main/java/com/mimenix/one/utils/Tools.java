/*
 * Reads settings from a properties file in the app's assets and from manifest metadata, and
 * Base64-encodes strings.
 */
package com.mimenix.one.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Tools {

    private static Properties properties = null;


    public static String getProperty(Context context, String key) {

        try {
            // The file is read once and cached in the static field. If opening it fails, the field
            // stays null, so a later call tries again.
            if (properties == null) {
                // lk_onestore.cfg 位于工程的 assets 目录中
                InputStream in = context.getAssets().open("lk_onestore.cfg");
                // 创建Properties类对象
                properties = new Properties();
                // 加载数据
                properties.load(in);
                in.close();
            }
            // 获取 key 对应的属性值
            return properties.getProperty(key);

        } catch (IOException e) {
            PLog.e("Not find config lk_onestore.cfg file.");
            e.printStackTrace();
        }
        // Null here means the file could not be read, while a missing key also yields null from
        // getProperty.
        return null;
    }

    public static String getMeteDataByKey(Context mContext, String key) {
        try {
            ApplicationInfo info = mContext.getApplicationContext().getPackageManager().
                    getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Missing metadata, a missing key and an unknown package all yield an empty string.
            // Values of any type come back through toString.
            if (info.metaData != null) {
                Object tmp = info.metaData.get(key);
                return tmp == null ? "" : tmp.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBase64EnconderStr(String string) {

        // Uses the platform default charset; with DEFAULT flags the encoded output wraps lines and
        // ends in a newline.
        byte[] bytes = string.getBytes();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
